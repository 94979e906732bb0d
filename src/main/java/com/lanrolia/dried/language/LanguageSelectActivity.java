/*
 * Shows the selectable languages in a vertical list and applies the one the user taps. onCreate
 * builds the RecyclerView, fills the adapter with three fixed entries, and registers the activity
 * as the item click listener. An entry is marked selected when its code equals the value
 * LanguageHelper reports for this context. Tapping an entry whose code differs stores that code
 * through LanguageHelper. It then relaunches MainActivity in a cleared task.
 */
package com.lanrolia.dried.language;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aries.ui.view.title.TitleBarView;
import com.lanrolia.dried.R;
import com.lanrolia.dried.module.main.MainActivity;
import com.lanrolia.library.fast.module.activity.FastTitleActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleHelper;
import unnamed.LanguageHelper;
import unnamed.TitleBarHelper;

public class LanguageSelectActivity extends FastTitleActivity implements View.OnClickListener, LanguageSelectAdapter.OnItemClickListener {

    public RecyclerView recyclerView;
    public LanguageSelectAdapter adapter;

    @Override
    public boolean isEventBusEnable() {
        return ActivityLifecycleHelper.isEventBusEnabled(this);
    }

    @Override
    public void beforeSetContentView() {
        ActivityLifecycleHelper.prepare(this);
    }

    @Override
    public void beforeSetTitleBar(TitleBarView titleBar) {
        TitleBarHelper.setup(this, titleBar);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_change_language;
    }

    @Override
    public void loadData() {
        ActivityLifecycleHelper.loadData(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recyclerView = findViewById(R.id.language_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LanguageSelectAdapter();
        recyclerView.setAdapter(adapter);
        // The list is built only once, here. Its selected marks therefore reflect the stored
        // language at creation time and are not refreshed later.
        adapter.setData(loadSupportLanguageList(this));
        adapter.setItemClickListener(this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    //加载支持的语言列表
    private List<LanguageItem> loadSupportLanguageList(Context context) {
        List<LanguageItem> list = new ArrayList<>();

        // A null context gives an empty list instead of failing on getResources.
        if (context == null) {
            return list;
        }
        int currentCode = LanguageHelper.getLanguage(context);
        Resources res = context.getResources();
        // The codes are fixed: 0 for the following_system_language entry, 1 for Chinese, 2 for
        // English. For example, a stored code of 2 marks only the third row as selected. A code
        // outside 0 to 2 marks no row.
        list.add(new LanguageItem(0, res.getString(R.string.following_system_language), currentCode == 0));
        list.add(new LanguageItem(1, res.getString(R.string.Chinese), currentCode == 1));
        list.add(new LanguageItem(2, res.getString(R.string.English), currentCode == 2));
        return list;
    }

    @Override
    public void setTitleBar(TitleBarView titleBar) {
        titleBar.setTitleMainText(getString(R.string.language));
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onItemClick(View itemView, int position, LanguageItem data) {

        if (data == null) {
            return;
        }
        // Tapping the language that is already active returns early, so no restart happens.
        if (LanguageHelper.getLanguage(this) == data.code) {
            return;
        }
        changeLanguage(data.code);
    }

    private void changeLanguage(int code) {
        LanguageHelper.setLanguage(this, code);

        Intent restartIntent = new Intent(this, MainActivity.class);
        // NEW_TASK combined with CLEAR_TASK removes every activity in the current task, this one
        // included, before MainActivity starts. As a result, nothing from the previous stack
        // remains behind it.
        restartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(restartIntent);
    }
}
