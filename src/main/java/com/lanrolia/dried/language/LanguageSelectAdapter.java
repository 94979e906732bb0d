package com.lanrolia.dried.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the language list, one {@link LanguageSelectHolder} per {@link LanguageItem}; a tap on a
 * row reports the row's item to the click listener.
 */
public class LanguageSelectAdapter extends RecyclerView.Adapter<LanguageSelectHolder> {

    public List<LanguageItem> data = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public LanguageSelectAdapter() {
    }

    /**
     * Replaces the rows; a null list shows none.
     */
    public void setData(List<LanguageItem> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public LanguageSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_language_select, parent, false);
        return new LanguageSelectHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final LanguageSelectHolder holder, int position) {
        final LanguageItem item = data.get(position);
        holder.bind(item);
        holder.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after rows move.
                int adapterPosition = holder.getAdapterPosition();
                if (itemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(holder.itemView, adapterPosition, data.get(adapterPosition));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, LanguageItem data);
    }
}
