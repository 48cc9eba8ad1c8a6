/*
 * Shows the menu for ordering: a pager of category pages, each listing its sub-items through
 * CustomMenuAdapter, under a moving header image and a cart bar. With Util.theme 1 each category
 * in HomeFragment.categoryList gets a tab and a page. With theme 2 a single page shows the
 * category at CardListActivity.SELECTED_POS and the tab row is hidden. The pager and the tab host
 * drive each other: a swipe selects the tab and a tab tap moves the pager. Cart totals live in
 * CustomMenuAdapter's static fields, which this screen reads on resume, resets on back in theme 1
 * and hands to CardListActivity on destroy in theme 2.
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

import com.bumptech.glide.Glide;
import com.gardeno.ansoorbhaislucky.ImageClasses.MovingImageView;
import com.gardeno.ansoorbhaislucky.adapter.CustomMenuAdapter;
import com.gardeno.ansoorbhaislucky.model.CategoryData;
import com.gardeno.ansoorbhaislucky.model.SubCategoryData;
import com.gardeno.ansoorbhaislucky.utils.ShowAlert;
import com.gardeno.ansoorbhaislucky.utils.Util;

import it.neokree.materialtabs.MaterialTab;
import it.neokree.materialtabs.MaterialTabHost;
import it.neokree.materialtabs.MaterialTabListener;

import java.util.ArrayList;

public class OrderActivity extends ActionBarActivity implements MaterialTabListener {

    private MaterialTabHost mTabHost;
    private ViewPager mViewPager;
    /**
     * Stays null until the first onResume, which is how onResume knows to build the adapter and
     * tabs only once.
     */
    private ViewPagerAdapter mAdapter;
    private ImageView iv_back;
    private MovingImageView iv_MainImage;
    /**
     * Static, so these cart bar labels can be reached through the class without an instance; each
     * new instance reassigns them in onCreate.
     */
    public static TextView tv_amount,tv_CartItem;
    private FrameLayout fl_cart;
    private Toolbar mToolbar;
    private ShowAlert alert;
     String From;


    /**
     * Placeholders indexed by page position, repeating from the first after the fifth page.
     */
    private int[] mImageResources = {
            R.drawable.image2,
            R.drawable.rolls,
            R.drawable.healthyfoods,
            R.drawable.dessert,
            R.drawable.image1,
    };
    int pri_position;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        // The log and both image loads index into HomeFragment.categoryList, so that list must
        // already be filled when this activity starts, and non-empty in theme 1.
        Log.e("TAG", "onCreate: ........."+HomeFragment.categoryList.size() );
        pri_position=getIntent().getIntExtra("pri_position",-1);
        mTabHost = (MaterialTabHost) findViewById(R.id.tabHost);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        iv_MainImage = (MovingImageView) findViewById(R.id.iv_MainImage);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_CartItem = (TextView)findViewById(R.id.tv_CartItem);
        tv_amount = (TextView)findViewById(R.id.tv_amount);
        fl_cart = (FrameLayout) findViewById(R.id.fl_cart);
        alert = new ShowAlert();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        fl_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout opens only when at least one item is counted; finish() then removes
                // this screen, so back from checkout does not return here.
                if (CustomMenuAdapter.cartCounter > 0) {
                    Intent cartIntent = new Intent(OrderActivity.this, CheckoutActivity.class);
                    startActivity(cartIntent);
                    finish();
                } else {
                    Toast.makeText(OrderActivity.this, "Please order at least one Item", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Keeps the tab host in step with swipes; onTabSelected does the reverse for tab taps.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabHost.setSelectedNavigationItem(position);
                Log.e("TAG", "onPageSelected: "+position);
                // Theme 2 shows the category at CardListActivity.SELECTED_POS, theme 1 the page's
                // category; the placeholder follows the page position.
                Glide.with(OrderActivity.this).load(HomeFragment.categoryList.get(Util.theme == 2 ? CardListActivity.SELECTED_POS : position).getPriImg()).centerCrop().
                        placeholder(mImageResources[position % mImageResources.length]).crossFade().
                        into(iv_MainImage);
            }
        });

        // Header image shown before any page is selected: category 0 in theme 1, or the selected
        // card's category in theme 2, with the first placeholder.
        Glide.with(this).load(HomeFragment.categoryList.get(Util.theme == 2 ? CardListActivity.SELECTED_POS : 0).getPriImg()).centerCrop().
                placeholder(mImageResources[0]).crossFade().
                into(iv_MainImage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs when this activity is destroyed, including after the finish() that follows opening
        // checkout, so in theme 1 CheckoutActivity's offer type and discount are cleared then as
        // well.
        if (Util.theme == 1) {
            CheckoutActivity.getOfferType = "";
            CheckoutActivity.discount_value =0.0;
        } else if (Util.theme ==2){
            // In theme 2 the cart built here is handed to CardListActivity's static fields; the
            // lists are assigned by reference, so both classes then hold the same list objects.
            CardListActivity.finalPrice = CustomMenuAdapter.finalPrice;
            CardListActivity.itemNameList = CustomMenuAdapter.itemNameList;
            CardListActivity.cartItemList = CustomMenuAdapter.cartItemList;
            CardListActivity.cartCounter = CustomMenuAdapter.cartCounter;
        }
    }

    @Override
    public void onTabSelected(MaterialTab materialTab) {
        // In theme 1 tabs and pages are both added in categoryList order, so the tab position is
        // the page position.
        mViewPager.setCurrentItem(materialTab.getPosition());
        Log.e("TAG", "onPageSelected: "+materialTab.getPosition());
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
        // In theme 1 leaving with back empties the cart: total and count go to zero and both lists
        // are replaced with new empty ones. Theme 2 keeps them so onDestroy can hand them to
        // CardListActivity.
        if (Util.theme == 1) {
            CustomMenuAdapter.finalPrice = 0.0;
            CustomMenuAdapter.cartCounter = 0;
            CustomMenuAdapter.cartItemList = new ArrayList<>();
            CustomMenuAdapter.itemNameList = new ArrayList<>();
        }

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume from the adapter's static totals; for example finalPrice 250.0
        // and cartCounter 2 show "₹  250.0" and "2".
        tv_amount.setText("₹  "+String.valueOf(CustomMenuAdapter.finalPrice));
        tv_CartItem.setText(CustomMenuAdapter.cartCounter+"");
        // The adapter and the tabs are built on the first resume only.
        if (mAdapter == null) InitializeTab();
    }

    /**
     * The page count starts at 0 and grows only through setCount, which InitializeTab calls once
     * per category.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        FragmentManager fragmentManager;
        int count = 0;
        ArrayList<CategoryData> categoryList = new ArrayList<>();
        public ViewPagerAdapter(FragmentManager fm, ArrayList<CategoryData> catList) {
            super(fm);
            fragmentManager = fm;
            categoryList = catList;

        }

        @Override
        public Fragment getItem(int position) {
            // Theme 1 gives page i the sub-items of category i and index i. Theme 2 has one page
            // built from the one-element list, tagged with SELECTED_POS so the menu adapter gets
            // that category's index in the full list.
            DummyFragment dummyFragment = new DummyFragment( categoryList.get(position).getSub_cat(),Util.theme == 2 ? CardListActivity.SELECTED_POS : position);
            return dummyFragment;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged treat each existing page as gone, so the
            // pager rebuilds its fragments after every setCount call.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return count;
        }

        public void setCount(int newCount)
        {
            // Theme 1 takes the new count, while any other theme pins it to one page. With three
            // categories, theme 1 goes 1, 2, 3 across InitializeTab's loop and theme 2 stays at 1.
            if (Util.theme == 1){
                count = newCount;
            }else {
                count = 1;
            }
            Log.e("TAG", "setCount: ..........."+count );


            notifyDataSetChanged();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Theme 1 titles come from the R.array.tabs resource by position, so that array needs
            // at least as many entries as there are pages; other themes get an empty title.
            return Util.theme ==1?getResources().getStringArray(R.array.tabs)[position]:"";
        }
    }




    /**
     * Page showing one category's sub-items. Its data is also kept in its arguments, from which
     * the framework's empty-constructor copy reads it when it recreates the page.
     */
    public static class DummyFragment extends Fragment {

        private ListView lv_MeniList;
        private ArrayList<SubCategoryData> subList = new ArrayList<>();


        private CustomMenuAdapter menuAdapter;
       /**
        * Category index handed to CustomMenuAdapter.
        */
       private int pos;

        public DummyFragment() {
        }

        public DummyFragment(ArrayList<SubCategoryData> subCatDatas, int position) {
            subList = subCatDatas;
            pos = position;
            Bundle args = new Bundle();
            args.putSerializable("subList", subCatDatas);
            args.putInt("pos", position);
            setArguments(args);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.item_drawer1, container, false);
            lv_MeniList = (ListView) rootView.findViewById(R.id.lv_MeniList);
            // Reads the arguments rather than the fields, so a fresh page and one rebuilt through
            // the empty constructor take the same path; the arguments must have been set by the
            // two-argument constructor.
            subList = (ArrayList<SubCategoryData>) getArguments().getSerializable("subList");
            pos = getArguments().getInt("pos");
            menuAdapter = new CustomMenuAdapter(getActivity(), subList,pos);
            lv_MeniList.setAdapter(menuAdapter);
            return rootView;
        }

    }

    private void InitializeTab() {
        if (Util.theme == 1) {
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), HomeFragment.categoryList);
        } else if (Util.theme == 2 ){
            // Theme 2 wraps the one selected category in a new list, so the adapter's position 0
            // is that category.
            ArrayList<CategoryData> catdata = new ArrayList<>();
            catdata.add(HomeFragment.categoryList.get(CardListActivity.SELECTED_POS));
            mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), catdata);
        }
        mViewPager.setAdapter(mAdapter);

        // Queues a fixed sequence of six movements for the header image and starts the animation.
        iv_MainImage.getMovingAnimator().addCustomMovement()
                .addDiagonalMoveToDownRight()
                .addHorizontalMoveToLeft()
                .addDiagonalMoveToUpRight().addVerticalMoveToDown()
                .addHorizontalMoveToLeft().addVerticalMoveToUp().start();



        Log.e("TAG", "InitializeTab: " + HomeFragment.categoryList.size()+"....."+mAdapter.getCount()+mTabHost.getCurrentTab());
            // Adds one tab per category in both themes, each wired to this activity as listener.
            // setCount runs inside the loop, so in theme 1 pages end equal in number to tabs,
            // while theme 2 stays at one page with the tab row hidden. With an empty categoryList
            // the loop never runs, no page is counted and the tab host keeps its layout
            // visibility.
            for (int i = 0; i < HomeFragment.categoryList.size(); i++){
                    Log.e("TAG", "InitializeTab: "+HomeFragment.categoryList.get(i).getPri_name() );
                    mTabHost.addTab(
                            mTabHost.newTab()
                                    .setText(HomeFragment.categoryList.get(i).getPri_name())

                                    .setTabListener(OrderActivity.this)
                    );
                mTabHost.notifyDataSetChanged();
                mAdapter.setCount(mAdapter.getCount()+1);
                if (Util.theme ==1){
                    mTabHost.setVisibility(View.VISIBLE);
                } else if (Util.theme ==2) {
                    mTabHost.setVisibility(View.GONE);
                }



        }
        tv_CartItem.setText(CustomMenuAdapter.cartCounter+"");
        Log.e("TAG", "InitializeTab: " + mAdapter.getCount());
    }
}
