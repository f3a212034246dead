/*
 * Declares an empty interface, so implementing it requires no methods.
 */
package c.f.a.a.billing;

public interface BillingListener {
}
