/*
 * Shows the downloaded menu as swipeable pages with one tab for each category in
 * HomeFragment.categoryList, each page listing that category's items through CustomMenuAdapter.
 * The tabs and the ViewPager keep each other in step: swiping selects the matching tab, and
 * tapping a tab moves the pager. The cart badge and total are read from CustomMenuAdapter's static
 * cart fields on every resume, and the cart button leads to CheckoutActivity only when that
 * counter is above zero. Leaving with back resets those cart fields.
 */
package com.gardeno.ansoorbhaislucky;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardeno.ansoorbhaislucky.ImageClasses.MovingImageView;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.CartItem;
import com.gardeno.ansoorbhaislucky.model.CategoryData;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;
import com.gardeno.ansoorbhaislucky.utils.Util;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

/**
 * Implements MaterialTabListener because InitializeTab registers this activity as the listener of
 * every tab it creates.
 */
public class CardListActivity extends ActionBarActivity implements MaterialTabListener {

    private MaterialTabHost mTabHost;
    private ViewPager mViewPager;
    private ViewPagerAdapter mAdapter;
    private Toolbar mToolbar;
    /**
     * Only five header images; onPageSelected indexes this array by page position, repeating
     * from the first after the fifth page.
     */
    private int[] mImageResources = {R.drawable.image2,R.drawable.rolls,R.drawable.healthyfoods,R.drawable.dessert,R.drawable.image1};
    private ImageView iv_back;
    private MovingImageView iv_MainImage;
    public static ArrayList<String> itemNameList = new ArrayList<>();
    public static ArrayList<CartItem> cartItemList = new ArrayList<>();

    private TextView tv_CartItem, tv_amount;
    public static double finalPrice = 0.0;
    String From;
    public static int cartCounter = 0;
    private FrameLayout fl_cart;
    private ShowAlert alert;
    public static int SELECTED_POS=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Log.e("TAG", "onCreate: ........."+HomeFragment.categoryList.size() );
        mTabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_MainImage = (MovingImageView) findViewById(R.id.iv_MainImage);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_CartItem = (TextView) findViewById(R.id.tv_CartItem);
        tv_amount = (TextView) findViewById(R.id.tv_amount);
        fl_cart = (FrameLayout) findViewById(R.id.fl_cart);
        alert = new ShowAlert();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        fl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The counter is CustomMenuAdapter's static one, not this class's field. When it
                // is above zero, checkout opens and this screen is finished, so back from checkout
                // does not return here.
                if (CustomMenuAdapter.cartCounter > 0) {
                    Intent intent = new Intent(CardListActivity.this, CheckoutActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(CardListActivity.this, "Please order at least one Item", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // when user do a swipe the selected tab change
                mTabHost.setSelectedNavigationItem(position);
                Log.e("TAG", "onPageSelected: " + position);
                // The modulo keeps the index in range, so position 5 shows the first image and
                // position 6 the second.
                iv_MainImage.setImageResource(mImageResources[position % mImageResources.length]);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only theme 1 clears the checkout offer type and discount when this screen is destroyed;
        // other themes leave those static values as they are.
        if(Util.theme==1) {
            CheckoutActivity.getOfferType = "";
            CheckoutActivity.discount_value = 0.0;
        }
    }
    @Override
    public void onTabSelected(MaterialTab materialTab) {
        mViewPager.setCurrentItem(materialTab.getPosition());
        Log.e("TAG", "onPageSelected: " + materialTab.getPosition());
    }

    @Override
    public void onTabReselected(MaterialTab materialTab) {

    }

    @Override
    public void onTabUnselected(MaterialTab materialTab) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cart is reset by assigning new lists rather than clearing the old ones, so anything
        // still holding the previous lists keeps their items.
        CustomMenuAdapter.finalPrice = 0.0;
        CustomMenuAdapter.cartCounter = 0;
        CustomMenuAdapter.cartItemList = new ArrayList<>();
        CustomMenuAdapter.itemNameList = new ArrayList<>();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tv_amount.setText("\u20b9  " + CustomMenuAdapter.finalPrice);
        // The pager adapter and the tabs are built on the first resume only.
        if (mAdapter == null) InitializeTab();
        tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);
    }

    /**
     * The adapter starts with a count of 0 and the loop raises it by one per tab. With three
     * categories, setCount is called with 1, 2 and 3, and each call triggers notifyDataSetChanged,
     * so the pager and the tab host end up the same length as categoryList.
     */
    private void InitializeTab() {
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(),HomeFragment.categoryList);
        mViewPager.setAdapter(mAdapter);
        iv_MainImage.getMovingAnimator().addCustomMovement()
                .addDiagonalMoveToDownRight()
                .addHorizontalMoveToLeft()
                .addDiagonalMoveToUpRight()
                .addVerticalMoveToDown()
                .addHorizontalMoveToLeft()
                .addVerticalMoveToUp()
                .start();

        Log.e("TAG", "InitializeTab: "+HomeFragment.categoryList.size()+"....."+mAdapter.getCount() + mTabHost.getCurrentTab());

        for (int i=0;i<HomeFragment.categoryList.size();i++){
            Log.e("TAG", "InitializeTab: "+HomeFragment.categoryList.get(i).getPri_name() );
            mTabHost.addTab(mTabHost.newTab().setText(HomeFragment.categoryList.get(i).getPri_name()).setTabListener(this));
            mTabHost.notifyDataSetChanged();
            mAdapter.setCount(mAdapter.getCount()+1);

        }
        tv_CartItem.setText("" + CustomMenuAdapter.cartCounter);
        Log.e("TAG", "InitializeTab: " + mAdapter.getCount());
    }

    /**
     * The page count is kept in its own field and follows setCount, not the size of the list.
     * getItem builds a fresh DummyFragment for each request, and returning POSITION_NONE makes the
     * pager recreate every page on each notifyDataSetChanged.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        int count=0;
        ArrayList<CategoryData> categoryList = new ArrayList<>();
        FragmentManager fragmentManager;

        public ViewPagerAdapter(FragmentManager fm,ArrayList<CategoryData> list) {
            super(fm);
            fragmentManager=fm;
            categoryList=list;
        }

        @Override
        public Fragment getItem(int num) {
            DummyFragment dummyFragment = new DummyFragment(categoryList.get(num).getSub_cat(),num);
            return dummyFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return count;
        }
        public void setCount(int newCount) {
            count = newCount;
            Log.e("TAG", "setCount: ..........."+count);
            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Page titles come from the R.array.tabs resource by position, while the visible tab
            // labels are set from each category's name in InitializeTab.
            return getResources().getStringArray(R.array.tabs)[position];
        }
    }

    /**
     * Declared as a public static nested class with an empty constructor, so the framework can
     * recreate it without an outer activity instance.
     */
    public static class DummyFragment extends Fragment {

        private ListView lv_MeniList;
        private CustomMenuAdapter menuAdapter;
        private ArrayList<SubCategoryData> subList=new ArrayList<>();
        private int pos;

        public DummyFragment() {
        }

        /**
         * The fragment keeps its data in fields set by this constructor and in its arguments, from
         * which a fragment the system recreates with the empty constructor reads it.
         */
        public DummyFragment(ArrayList<SubCategoryData> subList, int position) {
            this.subList=subList;
            pos=position;
            Bundle args = new Bundle();
            args.putSerializable("subList", subList);
            args.putInt("pos", position);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.item_drawer1, container, false);
            lv_MeniList=(ListView)rootView.findViewById(R.id.lv_MeniList);
            // The list and index are always read back from the arguments, so a page built with the
            // data constructor and one recreated by the system show the same items.
            subList=(ArrayList<SubCategoryData>)getArguments().getSerializable("subList");
            pos=getArguments().getInt("pos");
            menuAdapter=new CustomMenuAdapter(getActivity(),subList,pos);
            lv_MeniList.setAdapter(menuAdapter);
            return rootView;
        }
    }


}
