package com.calrenor.handlecar.basf_android.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.calrenor.handlecar.basf_android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：施工中 / 待施工 两个列表。
 * The home tab of MainActivity. It holds the radio buttons rb_shigongzhong and rb_daishigong, which
 * the two lists find through getActivity().findViewById to write their counts, and a ViewPager over
 * the two lists. The FragmentPagerAdapter calls setUserVisibleHint on the pages, which is where
 * each list starts and stops its polling.
 */
public class Fragment_shouye extends Fragment {

    private View view;
    private RadioGroup rg_shouye;
    private RadioButton rb_shigongzhong;
    private RadioButton rb_daishigong;
    private ViewPager vp_shouye;
    private List<Fragment> mFragments = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shouye, container, false);
        initView();
        setListener();
        return view;
    }

    private void initView() {
        rg_shouye = view.findViewById(R.id.rg_shouye);
        rb_shigongzhong = view.findViewById(R.id.rb_shigongzhong);
        rb_daishigong = view.findViewById(R.id.rb_daishigong);
        vp_shouye = view.findViewById(R.id.vp_shouye);

        mFragments.clear();
        mFragments.add(new Fragment_shigongzhong());  //0 施工中
        mFragments.add(new Fragment_daishigong());    //1 待施工
        // Child fragments belong to this fragment, so they are created and destroyed with it.
        vp_shouye.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        vp_shouye.setCurrentItem(0);
        rb_shigongzhong.setChecked(true);
    }

    private void setListener() {
        rg_shouye.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_shigongzhong) {
                    vp_shouye.setCurrentItem(0);
                } else if (checkedId == R.id.rb_daishigong) {
                    vp_shouye.setCurrentItem(1);
                }
            }
        });
        vp_shouye.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    rb_shigongzhong.setChecked(true);
                } else {
                    rb_daishigong.setChecked(true);
                }
            }
        });
    }
}
