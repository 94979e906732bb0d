package com.lanrolia.dried.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrolia.dried.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Option rows of the picker dialog (age, height, body, labels): one centred text per string. The
 * picker's layout manager reports the selected row's position, which indexes the loaded list.
 */
public class SetChargeRecyclerAdapter extends RecyclerView.Adapter<SetChargeRecyclerAdapter.ChargeHolder> {

    public Context context;
    /**
     * Row style; 1 is the wheel picker's row (the only one in use).
     */
    public int type;
    public List<String> list = new ArrayList<>();

    public SetChargeRecyclerAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Replaces the rows with the given strings; a null list shows none.
     */
    public void loadData(List<String> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ChargeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_set_charge, parent, false);
        return new ChargeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChargeHolder holder, int position) {
        holder.contentTv.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ChargeHolder extends RecyclerView.ViewHolder {
        public TextView contentTv;

        public ChargeHolder(View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.item_set_charge_tv);
        }
    }
}
