/*
 * Shows a full-screen ViewPager of the BANNERS images with a page indicator, and inflates the last
 * page from its own layout with a Start button. Start clears the first-launch flag in PrefManager.
 * It then opens MainActivity for VIP accounts or PurchaseFirstActivity otherwise, and finishes so
 * back does not return here.
 */
package com.welvebex.cameratranslate.screens.intro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.welvebex.cameratranslate.AppPromotionApplication;
import com.welvebex.cameratranslate.R;
import com.welvebex.cameratranslate.databinding.FragmentIntroThirdBinding;
import com.welvebex.cameratranslate.databinding.FragmentIntroViewpagerBinding;
import com.welvebex.cameratranslate.screens.main.ui.MainActivity;
import com.welvebex.cameratranslate.screens.purchase.PurchaseFirstActivity;
import com.welvebex.cameratranslate.utils.PrefManager;

/**
 * Shown on the first launch: paged banners, the last page with the Start button, which ends the
 * first launch and goes on as the splash would.
 */
public class IntroActivity extends AppCompatActivity {

    /**
     * Sets the page count and page order. The last entry always gets the Start layout, so adding a
     * banner moves the button to the new last page.
     */
    private static final int[] BANNERS = {R.drawable.intro_banner_1, R.drawable.intro_banner_2,
            R.drawable.intro_banner_3};

    private FragmentIntroViewpagerBinding binding;
    private PrefManager prefManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        binding = FragmentIntroViewpagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        prefManager = new PrefManager(this);

        binding.viewPagerIntro.setAdapter(new IntroPagerAdapter());
        binding.indicator.setViewPager(binding.viewPagerIntro);
    }

    private void startNextActivity() {
        // Cleared before navigating, whichever screen comes next.
        prefManager.setIsFirstTimeLaunch(false);

        if (AppPromotionApplication.isVipAccount) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, PurchaseFirstActivity.class));
        }
        finish();
    }

    private class IntroPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return BANNERS.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page;
            // With three banners, position 2 gets the Start layout and positions 0 and 1 get plain
            // centred images.
            if (position == BANNERS.length - 1) {
                FragmentIntroThirdBinding third = FragmentIntroThirdBinding.inflate(getLayoutInflater(),
                        container, false);
                third.imgBanner.setImageResource(BANNERS[position]);
                third.btnStart.setOnClickListener(v -> startNextActivity());
                page = third.getRoot();
            } else {
                ImageView banner = new ImageView(IntroActivity.this);
                banner.setScaleType(ImageView.ScaleType.CENTER);
                banner.setImageResource(BANNERS[position]);
                page = banner;
            }
            // The page is added to the container and returned as its own key. isViewFromObject
            // then matches by identity, and destroyItem removes that same view.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
