/*
 * Holds one order's number, date and label; OrderAdapter shows the number and date.
 */
package app.alarm.list;

public class OrderEntry {
    public String number;
    public String date;
    public String label;

    public OrderEntry(String number, String date, String label) {
        this.number = number;
        this.date = date;
        this.label = label;
    }
}
