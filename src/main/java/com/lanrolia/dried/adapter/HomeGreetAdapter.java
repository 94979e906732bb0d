/*
 * Lists users to greet; each row shows an avatar, nickname, age and sign, plus a chat hint icon.
 * Rows are inflated from item_greet_dialog and filled by GreetHolder.bindView, which also stores
 * the user and position in the holder. A tap on the row reports them to the one OnClickListener,
 * with the hint icon passed as the view. setData swaps in the caller's list and redraws all rows.
 */
package com.lanrolia.dried.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageLoader;

public class HomeGreetAdapter extends RecyclerView.Adapter<HomeGreetAdapter.GreetHolder> {

    /**
     * Starts empty so getItemCount works before setData; after setData it is the caller's own
     * list.
     */
    public List<UserInfo> users = new ArrayList<>();

    public OnClickListener onClickListener;
    @Override
    public int getItemCount() {
        return users.size();
    }

    public void setData(List<UserInfo> users) {
        // Null or empty input is ignored, so setData cannot empty the adapter, and the old users
        // stay on screen.
        if (users == null || users.size() <= 0) return;
        // The old list is cleared before the reference is swapped, so a list passed in earlier is
        // emptied too, unless it is the very list passed again.
        if (this.users != users) this.users.clear();
        this.users = users;
        notifyDataSetChanged();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        // Can be set after rows exist, because onClick reads this field at click time.
        this.onClickListener = onClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull GreetHolder holder, int position) {
        UserInfo userInfo = users.get(position);
        if (userInfo != null) {
            // A null entry is still counted but is left unbound, so its row keeps what a recycled
            // holder last showed.
            holder.bindView(userInfo,position);
        }
    }

    @NonNull
    @Override
    public GreetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_greet_dialog, parent, false);


        return new GreetHolder(itemView);
    }


    public interface OnClickListener {
        void onClickListener(ImageView view, UserInfo info,int position);
    }

    public class GreetHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public SimpleDraweeView avatar;
        public AppCompatTextView name;
        public AppCompatTextView age;
        public AppCompatTextView sign;
        public ImageView greetChat;

        public UserInfo info;
        /**
         * The position from the last bind, handed to the listener as it is.
         */
        public int position;

        public GreetHolder(@NonNull View view) {
            super(view);
            avatar = view.findViewById(R.id.user_img);

            name = view.findViewById(R.id.user_name_tv);
            sign = view.findViewById(R.id.user_desc_tv);
            greetChat = view.findViewById(R.id.greet_chat_hint);
            age = view.findViewById(R.id.age_tv);
            // The whole row is the click target, not greetChat alone; greetChat is only the view
            // reported to the listener.
            view.setOnClickListener(this);
        }

        public void bindView(UserInfo userInfo,int pos) {
            info = userInfo;
            position=pos;
            greetChat.setVisibility(View.VISIBLE);

            String cover = userInfo.avatar;
            // Empty avatar, name and sign clear what a reused row showed.
            if (!TextUtils.isEmpty(cover)) {
                ImageLoader.loadImage(avatar, cover);
            } else {
                avatar.setImageURI((String) null);
            }

            String userName = userInfo.nickname;

            if (!TextUtils.isEmpty(userName)) {
                name.setText(userName);
            } else {
                name.setText("");
            }


            String ageText = String.valueOf(userInfo.age);
            if (!TextUtils.isEmpty(ageText)) {
                age.setVisibility(View.VISIBLE);
                age.setText(ageText);

            } else {
                age.setVisibility(View.GONE);
            }

            String userSign = userInfo.sign;
            if (!TextUtils.isEmpty(userSign)) {
                sign.setText(userSign);
            } else {
                sign.setText("");
            }
        }


        @Override
        public void onClick(View v) {

            // Clicks before the first bind, or while no listener is set, do nothing.
            if(info!=null&&onClickListener!=null){
                onClickListener.onClickListener(greetChat,info,position);
            }
        }
    }

}
