/*
 * First-launch guide that shows the images in guideImages as ViewPager pages with a row of
 * tappable indicator dots. The current page's dot is kept disabled, and the enter button is shown
 * only on the last page. On the first resume after a fresh creation, it checks a stored preference
 * flag. If the flag is present, the guide is skipped and AtyWelcome opens; if it is absent, the
 * flag is written so the next launch skips the guide.
 */
package com.quarilia.mit_atrade;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarilia.mit_atrade.commons.base.activity.AtyBase;
import com.quarilia.mit_atrade.commons.util.prefs.PreferenceUtil;
import com.quarilia.mit_atrade.gp.R;

import java.util.ArrayList;

/**
 * 用户引导界面，仅在首次启动时显示
 * */
public class AtyGuide extends AtyBase implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Index of the page whose dot is disabled. It is 0 after initDots and is changed only by
     * selectPage.
     */
    int                     currentPage;

    private ArrayList<View> pageViews;
    private GuidePagerAdapter    pagerAdapter;

    private ViewPager       viewPager;
    private ImageView[]     dotViews;
    // 引导页的图
    static final int[] guideImages = new int[] { R.drawable.guide_img1, R.drawable.guide_img2, R.drawable.guide_img3,    
            R.drawable.guide_img4 };
    // 立即进入按钮
    private LinearLayout enterButton;
    // Whether the first-launch check in onResume has already run for this screen
    private boolean guideChecked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance, for example after rotation, already ran its check, so only a fresh
        // creation runs the check in onResume.
        guideChecked = savedInstanceState != null;
        setContentView(R.layout.activity_guide);

        pageViews = new ArrayList<View>();
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter keeps this same list object, which initPager fills afterwards, so every page
        // is in place before setAdapter runs.
        pagerAdapter = new GuidePagerAdapter(pageViews);
        enterButton = (LinearLayout) findViewById(R.id.enter_system);
        enterButton.setOnClickListener(new EnterSystemListener(this));
        
        initPager();
    }

    /**
     * 构建引导页视图列表，并添加到ViewPager布局中
     * */
    private void initPager() {
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(mParams);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageResource(guideImages[i]);
            pageViews.add(iv);
        }

        // Attached only after all pages are added, so getCount already reports the full page
        // count.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        initDots();
    }

    /**
     * 初始化指示界面当前位置点
     * */
    private void initDots() {
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
        dotViews = new ImageView[guideImages.length];
        for (int i = 0; i < guideImages.length; i++) {
            // The dot container in the layout must have at least as many children as there are
            // images, in page order. Each dot's tag holds its page index for onClick.
            dotViews[i] = (ImageView) ll.getChildAt(i);
            dotViews[i].setEnabled(true);
            dotViews[i].setOnClickListener(this);
            dotViews[i].setTag(Integer.valueOf(i));
        }
        currentPage = 0;
        // The first page's dot starts disabled to mark it as the current page.
        dotViews[currentPage].setEnabled(false);
    }

    /**
     * 指示点点击事件
     * */
    @Override
    public void onClick(View v) {
        // With four images, tapping the third dot reads tag 2 and moves the pager to page 2.
        int position = (Integer) v.getTag();
        if(position >= 0 && position < guideImages.length){
        	viewPager.setCurrentItem(position);
        }
        // Changing the pager page also triggers onPageSelected. If that call already updated
        // currentPage, this one finds currentPage equal to position and does nothing.
        selectPage(position);
    }

    /**
     * 设置指示界面点上的状态
     * */
    private void selectPage(int position) {
        // Ignores out-of-range positions and re-selection of the current page. Otherwise it
        // enables the old dot and disables the new one; with four images, the enter button shows
        // only at position 3.
        if (position >= 0 && position <= guideImages.length-1 && currentPage != position) {
            dotViews[position].setEnabled(false);
            dotViews[currentPage].setEnabled(true);
            this.currentPage = position;
            if(currentPage == guideImages.length-1){
            	enterButton.setVisibility(View.VISIBLE);
            } else{
            	enterButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectPage(position);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    /**
     * ViewPager适配器
     * */
    public final class GuidePagerAdapter extends PagerAdapter {
        private ArrayList<View> pageViews;

        public GuidePagerAdapter(ArrayList<View> pageViews) {
            this.pageViews = pageViews;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key is the view itself, so identity comparison matches the object
            // returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public int getCount() {
            // Reports zero pages when no list was given.
            return pageViews != null ? pageViews.size() : 0;
        }

        @Override
        public void destroyItem(View view, int position, Object object) {
            ((ViewPager) view).removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(View view, int position) {
            ((ViewPager) view).addView(pageViews.get(position), 0);
            // Returns the same view it just added, which is what isViewFromObject compares
            // against.
            return pageViews.get(position);
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	
    	// A stored value for this key means the guide has run before, so the user goes straight to
    	// AtyWelcome. The key is written on the first resume; the check runs only once per fresh
    	// launch, so rotating or returning to this screen keeps the unfinished guide.
    	if(!guideChecked){
    	guideChecked = true;
    	// Any stored value for the key means the guide has run before; only null counts as never
    	// stored.
    	if(PreferenceUtil.getString(this, "mBrand20182018") != null){
			Intent intent = new Intent();
			intent.setClass(this, AtyWelcome.class);
			startActivity(intent);
			finish();
    	} else{
    		// The value written equals the key itself; only its presence is checked above.
    		PreferenceUtil.putString(this, "mBrand20182018", "mBrand20182018");
    	}
    	}
    }
}
