/*
 * Callback interface with one no-argument method, onChargeChanged.
 */
package c.f.a.a.charge;

public interface ChargeListener {
    void onChargeChanged();
}
