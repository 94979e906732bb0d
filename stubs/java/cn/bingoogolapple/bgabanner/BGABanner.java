/*
 * Stand-in for BGABanner (cn.bingoogolapple:bga-banner, not served): a ViewPager-based banner that
 * shows one item view per page, lets an Adapter fill each item view from its model, and reports
 * page taps to its delegate.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.bingoogolapple.bgabanner.transformer.TransitionEffect;

public class BGABanner extends RelativeLayout {

    /** Fills an item view from its model when the page is shown. */
    public interface Adapter<V extends View, M> {
        void fillBannerItem(BGABanner banner, V itemView, M model, int position);
    }

    /** Delegate: told when a page is tapped. */
    public interface Delegate<V extends View, M> {
        void onBannerItemClick(BGABanner banner, V itemView, M model, int position);
    }

    private final ViewPager mViewPager;
    private List<View> mViews = new ArrayList<>();
    private List<?> mModels = new ArrayList<>();
    private Adapter mAdapter;
    private Delegate mDelegate;

    public BGABanner(Context context) {
        this(context, null);
    }

    public BGABanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGABanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter adapter) {
        this.mAdapter = adapter;
    }

    public void setDelegate(Delegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * One page per view; models.get(i) is handed to the Adapter
     * with views.get(i). Tips (captions) are not shown by this stand-in; the app passes none.
     */
    public void setData(List<View> views, List<?> models, List<String> tips) {
        mViews = views == null ? new ArrayList<View>() : views;
        mModels = models == null ? new ArrayList<>() : models;
        mViewPager.setAdapter(new BannerPagerAdapter());
    }

    /**
     * One page per model, each shown in a new ImageView that the Adapter
     * fills.
     */
    public void setData(List<?> models, List<String> tips) {
        List<View> views = new ArrayList<>();
        if (models != null) {
            for (int i = 0; i < models.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views.add(imageView);
            }
        }
        setData(views, models, tips);
    }

    /** Pages made of ready views, without models. */
    public void setData(List<View> views) {
        setData(views, null, null);
    }

    /** Default keeps the plain sliding pages. */
    public void setTransitionEffect(TransitionEffect effect) {
        mViewPager.setPageTransformer(false, null);
    }

    private Object modelAt(int position) {
        return position < mModels.size() ? mModels.get(position) : null;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View itemView = mViews.get(position);
            final Object model = modelAt(position);
            if (mAdapter != null && position < mModels.size()) {
                mAdapter.fillBannerItem(BGABanner.this, itemView, model, position);
            }
            itemView.setOnClickListener(v -> {
                if (mDelegate != null) {
                    mDelegate.onBannerItemClick(BGABanner.this, itemView, model, position);
                }
            });
            if (itemView.getParent() != null) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
