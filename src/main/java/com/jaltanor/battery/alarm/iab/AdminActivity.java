/*
 * Shows the order entries kept under PURCHASE_DATA in a list and lets the admin add or delete
 * them. onCreate wires the RecyclerView to an OrderAdapter over the orders list, then passes the
 * activity to purchaseRef.a as its p listener. Each b callback rebuilds orders from scratch and
 * refreshes the adapter. A row's cancel icon finds its entry by adapter position and passes the
 * entry's label to purchaseRef.b, so the list and the adapter must stay backed by the same
 * ArrayList.
 */
package com.jaltanor.battery.alarm.iab;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alarm.dialog.AddOrderDialog;
import app.alarm.list.OrderAdapter;
import app.alarm.list.OrderEntry;

import c.e.d.l.b_2;
import c.e.d.l.c_2;
import c.e.d.l.f;
import c.e.d.l.i;
import c.e.d.l.p;
import c.e.d.l.v.m;

import com.jaltanor.battery.alarm.R;

import java.util.ArrayList;

/**
 * The admin screen (opened from the admin login in AboutActivity): the order numbers stored under
 * PURCHASE_DATA, an Add button (AddOrderDialog) and a cancel icon on each row that removes it.
 */
public class AdminActivity extends AppCompatActivity implements View.OnClickListener, p {

    /**
     * The adapter reads this list and only b changes it, which is why a position from the adapter
     * can index it directly.
     */
    public final ArrayList<OrderEntry> orders = new ArrayList<>();
    public OrderAdapter adapter;
    public f purchaseRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        RecyclerView orderList = findViewById(R.id.order_list);
        orderList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderAdapter(orders);
        adapter.clickListener = this;
        orderList.setAdapter(adapter);
        findViewById(R.id.but_add_order).setOnClickListener(this);

        purchaseRef = i.a().b().b("PURCHASE_DATA");
        purchaseRef.a(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.but_add_order) {
            new AddOrderDialog().show(getFragmentManager(), "Add Order");
        } else {
            // a row's cancel icon: its tag is the row's holder, and the entry's label its key
            OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) view.getTag();
            purchaseRef.b(orders.get(holder.getAdapterPosition()).label).d(null);
        }
    }

    @Override
    public void a(c_2 error) {
    }

    @Override
    public void b(b_2 purchases) {
        // Clearing first makes each callback replace the list, so a repeated delivery never
        // duplicates rows.
        orders.clear();
        for (m child : purchases.a) {
            b_2 purchaseData = purchases.a(child.a.a);
            String orderNumber = c.e.d.l.t.y0.p.a_2.b(purchaseData.a("orderNumber").a.c_4.getValue(), String.class);
            String orderDate = c.e.d.l.t.y0.p.a_2.b(purchaseData.a("orderDate").a.c_4.getValue(), String.class);
            // The child key is kept as the label, which is the value onClick uses to address the
            // entry.
            orders.add(new OrderEntry(orderNumber, orderDate, child.a.a));
        }
        adapter.notifyDataSetChanged();
    }
}
