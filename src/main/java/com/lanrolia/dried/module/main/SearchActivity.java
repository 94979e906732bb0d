/*
 * Both the keyboard's search action and the search button call search. It trims the text, rejects
 * empty input with a toast, hides the keyboard and sends the query to ApiUserRepository. Either
 * the reply or an error goes through showResult, which replaces the adapter's list and toggles the
 * empty hint. The clear button empties the field, and cancel closes the screen.
 */
package com.lanrolia.dried.module.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanrolia.dried.R;
import com.lanrolia.dried.adapter.SearchAdapter;
import com.lanrolia.dried.entity.AnchorBean;
import com.lanrolia.dried.module.JumpHelper;
import com.lanrolia.dried.retrofit.repository.ApiUserRepository;
import com.lanrolia.library.fast.basis.BasisActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiSubscriber;
import unnamed.ToastUtil;

/**
 * Finds anchors by name or ID. The typed text goes to the search API; the matches are listed, a
 * hint shows when there are none, and a tap on a row opens that anchor's detail screen.
 */
public class SearchActivity extends BasisActivity {

    public EditText searchEdit;
    public ImageView searchNo;
    /**
     * Besides showing the no-match hint, its null check in the API callbacks tells whether the
     * views still exist.
     */
    public View searchDataHint;
    public RecyclerView searchRecycler;
    /**
     * Holds only the latest search's matches; each search replaces the whole list.
     */
    public SearchAdapter adapter;

    @Override
    public int getContentLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The list sits in a refresh layout; results come only from the search button, so pulling
        // does nothing.
        SmartRefreshLayout refreshLayout = findViewById(R.id.smartLayout_rootFastLib);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        searchRecycler = findViewById(R.id.rv_contentFastLib);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter();
        searchRecycler.setAdapter(adapter);
        // A tap opens the detail screen only when the row's item exists and has a non-empty
        // anchor_id; any other tap is ignored.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                AnchorBean item = adapter.getItem(position);
                if (item != null && !TextUtils.isEmpty(item.anchor_id)) {
                    JumpHelper.jumpAnchorDetail(SearchActivity.this, item.anchor_id);
                }
            }
        });
        // Both start hidden, since no search has run and the field is empty.
        searchDataHint.setVisibility(View.GONE);
        searchNo.setVisibility(View.GONE);
        // The clear button shows only while there is text to clear.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                searchNo.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // Only the keyboard's search action is consumed by returning true; other actions return
        // false and keep their default handling.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Dispatches clicks from the clear, search and cancel buttons by view id; any other id is
     * ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_no:
                // Emptying the text fires afterTextChanged, which hides this clear button again.
                searchEdit.setText("");
                break;
            case R.id.search_yes:
                search();
                break;
            case R.id.search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    private void search() {
        // Trimmed so that a query of only spaces counts as empty. Example: "  abc " is sent as
        // "abc".
        String key = searchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(R.string.find_anchor_empty);
            return;
        }
        // The keyboard closes before the request is sent; if the service is null, this step is
        // skipped.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
        // Both callbacks check searchDataHint before touching any view.
        ApiUserRepository.getInstance().getSearch(key).subscribe(new ApiSubscriber<AnchorBean>() {
            @Override
            public void _onNext(AnchorBean result) {
                // Views are gone once the screen is destroyed.
                if (searchDataHint == null) {
                    return;
                }
                // A null result, null data or null list all become null, which showResult treats
                // as no matches.
                List<AnchorBean> list = result != null && result.data != null ? result.data.list : null;
                showResult(list);
            }

            @Override
            public void onError(Throwable e) {
                if (searchDataHint == null) {
                    return;
                }
                // A failed request looks the same as an empty result: a cleared list, the hint
                // shown and no error message.
                showResult(null);
            }
        });
    }

    /**
     * Null becomes a fresh empty list for the adapter, and the hint shows for null or empty.
     * Example: three matches hide the hint, while zero show it.
     */
    private void showResult(List<AnchorBean> list) {
        adapter.setNewData(list == null ? new ArrayList<AnchorBean>() : list);
        searchDataHint.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
