/*
 * Shows a two-column grid of greet candidates fetched from the server and lets the user flag or
 * unflag each one by tapping its icon. Pressing greet-all sends one greet request for every
 * unflagged entry. onCreate calls initDialog, which wires the adapter and starts the fetch. The
 * fetched list is kept in anchors and shared with the adapter, so tap positions and the greet-all
 * loop see the same entries. Destroyed-activity checks stop async callbacks from touching the
 * dialog after its host has gone, and usage events are logged on show and on each greet-all click.
 */
package com.lanrolia.dried.widget.dialog.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.HomeGreetAdapter;
import com.lanrolia.dried.entity.UserInfo;
import com.lanrolia.dried.entity.UserInfoListData;
import com.lanrolia.dried.login.util.LemonRemoteData;
import com.lanrolia.dried.retrofit.repository.ApiRepository;
import com.lanrolia.dried.stat.util.StatEntity;
import com.lanrolia.dried.stat.util.StatHelper;
import com.lanrolia.dried.widget.dialog.LIkeMeDialog;

import java.util.List;
import java.util.Random;

import unnamed.ActivityStateUtil;
import unnamed.ApiSubscriber;

public class HomeGreetDialog extends LIkeMeDialog {
    @BindView(R.id.dialog_greet_list)
    public RecyclerView recyclerView;

    public List<UserInfo> anchors;
    /**
     * Candidate messages that getRandomContent picks from.
     */
    public String[] autoSends = {"hi", "Hello", "Hi,Beautiful girl"};
    public Context context;

    public HomeGreetDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public int getLayout() {
        return R.layout.dialog_home_greet;
    }

    private String getRandomContent() {
        // With three entries nextInt(3) returns 0, 1 or 2, so the index is always in range; an
        // empty array would make nextInt throw.
        int index = new Random().nextInt(autoSends.length);
        return autoSends[index];
    }

    private void initDialog() {
        StatHelper.onEvent("recommend_popup", new StatEntity("show"));
        // Two columns, so the candidates are laid out in pairs per row.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        final HomeGreetAdapter adapter = new HomeGreetAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnClickListener(new HomeGreetAdapter.OnClickListener() {
            @Override
            public void onClickListener(ImageView view, UserInfo userInfo, int position) {
                // Taps are ignored once the host activity is destroyed, since the handler would
                // touch the list and the image view.
                if (unnamed.ActivityStateUtil.isActivityDestroyed(HomeGreetDialog.this.context)) { return; }
                // position indexes anchors, so anchors must hold the same list last given to the
                // adapter.
                UserInfo entry = anchors.get(position);
                entry.isSelectGreet = !userInfo.isSelectGreet;
                // The icon follows userInfo's flag after the toggle above, so ic_greet marks a
                // flagged entry only when userInfo is the same object as entry.
                if (userInfo.isSelectGreet) view.setImageResource(R.drawable.ic_greet);
                else view.setImageResource(R.drawable.ic_greet_s);
            }
        });
        ApiRepository.getInstance().getGreetAnchor().subscribe(new ApiSubscriber<UserInfoListData>() {
            @Override
            public void _onNext(UserInfoListData userInfos) {
                // An invalid response leaves anchors null, so the greet-all button then only
                // dismisses.
                if (userInfos.dataIsValid()) {
                    if (unnamed.ActivityStateUtil.isActivityDestroyed(HomeGreetDialog.this.context)) { return; }

                    // anchors and the adapter share one list, which keeps click positions aligned.
                    HomeGreetDialog.this.anchors = userInfos.data;
                    adapter.setData(HomeGreetDialog.this.anchors);
                }
            }

            // A failed fetch leaves anchors null and the grid empty.
            @Override
            public void onError(Throwable e) {
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialog uses recyclerView, so it must run only after the view binding has filled that
        // field.
        initDialog();
    }

    @OnClick({R.id.dialog_greet_all, R.id.dialog_greet_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.dialog_greet_all:
                // Unflagged uids are joined as "uid,", so uids 12 and 345 give "12,345,".
                String users = "";
                if (anchors != null && anchors.size() > 0) {
                    for (int i = 0; i < anchors.size(); i++) {
                        if (!anchors.get(i).isSelectGreet) {
                            users += anchors.get(i).uid + ",";
                        }
                    }
                }

                // Nothing to send when anchors is null or empty or every entry is flagged. A zero
                // click is logged and the dialog closes without a request.
                if (TextUtils.isEmpty(users)) {
                    StatHelper.onEvent("recommend_popup", new StatEntity("click", "0"));
                    dismiss();
                    return;
                }

                // The logged value is the length of the joined string including commas, so
                // "12,345," logs 7.
                StatHelper.onEvent("recommend_popup", new StatEntity("click", String.valueOf(users.length())));

                // drop the trailing comma
                String formatStr = users.substring(0, users.length() - 1);
                ApiRepository.getInstance().getGreet(formatStr).subscribe(new ApiSubscriber<LemonRemoteData>() {
                    @Override
                    public void _onNext(LemonRemoteData greetResult) {
                        // The dialog closes only after the greet request succeeds, and not if the
                        // host activity has gone in the meantime.
                        if (unnamed.ActivityStateUtil.isActivityDestroyed(HomeGreetDialog.this.context)) { return; }

                        HomeGreetDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
                break;
            case R.id.dialog_greet_close:
                dismiss();
                break;
            default:
                break;
        }
    }

}
