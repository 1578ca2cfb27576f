/*
 * Generic RecyclerView adapter for one row layout. onCreateViewHolder inflates the subclass's
 * layout, onBindViewHolder passes the row view and the item at that position to the subclass's
 * bind, and every ViewHolder sends clicks to the single listener field.
 */
package nortabex.id.pasarmerchant.Pedagang.AdapterPedagang;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Rows of one layout over a list, each filled by bind. A row click reports its position to the
 * listener, once one is set.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RowAdapter<T>.ViewHolder> {
    private final int layout;
    /**
     * Held by reference, so a caller that changes this list must notify the adapter before the
     * count and positions agree again.
     */
    private final ArrayList<T> dataModel;
    /**
     * May stay null; row clicks are then ignored instead of failing.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    RowAdapter(int layout, ArrayList<T> data) {
        this.layout = layout;
        this.dataModel = data;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /** Fills one row's views from its item. */
    abstract void bind(View row, T item);

    public class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
            // The listener is read when the click happens, so one set after rows exist still
            // receives clicks.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                // NO_POSITION comes back when the row was removed or the data changed before the
                // next layout; passing it on would hand the listener -1.
                if (mListener != null && position != RecyclerView.NO_POSITION) {
                    mListener.onItemClick(position);
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // get throws for a position past the end, which is why getItemCount reads the same list.
        bind(holder.itemView, dataModel.get(position));
    }

    @Override
    public int getItemCount() {
        return dataModel.size();
    }
}
