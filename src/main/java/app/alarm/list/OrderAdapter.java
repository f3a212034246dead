/*
 * Binds a list of OrderEntry items to RecyclerView rows showing each order's number and date. The
 * adapter keeps the list it is given rather than a copy, so the count and contents follow the
 * caller's list. Each row's cancel icon carries its view holder as a tag and uses clickListener,
 * so one listener can find the tapped row.
 */
package app.alarm.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltanor.battery.alarm.R;

import java.util.List;

public class OrderAdapter extends RecyclerView.Adapter {

    public List<OrderEntry> items;

    /**
     * Read when each view holder is created, so it must be set before rows are built; holders made
     * earlier keep the value they read.
     */
    public View.OnClickListener clickListener;

    public OrderAdapter(List<OrderEntry> orderData) {
        this.items = orderData;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        OrderAdapter.OrderViewHolder orderViewHolder = (OrderAdapter.OrderViewHolder) holder;

        orderViewHolder.numberView.setText(items.get(position).number);
        orderViewHolder.dateView.setText(items.get(position).date);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_number_item, parent, false);

        return new OrderViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Inner, not static, so the constructor can read the adapter's clickListener.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        public TextView numberView;
        public TextView dateView;
        public ImageView cancelView;

        public OrderViewHolder(@NonNull View itemView) {
            super(itemView);
            numberView = itemView.findViewById(R.id.tv_order_number);
            dateView = itemView.findViewById(R.id.tv_order_date);
            cancelView = itemView.findViewById(R.id.cancel);
            cancelView.setTag(this);
            cancelView.setOnClickListener(clickListener);
        }
    }
}
