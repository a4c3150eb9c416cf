/*
 * Home tab that shows a banner, a featured item header and a two-column staggered list of
 * recommendations. createView builds the binding, then initViews sets up the grid, adds a header
 * view to HomeAdapter and asks HomePresenter for banner, featured and recommend data. The
 * presenter answers through the HomeView callbacks, which fill the shared banners and records
 * lists and the header views. A failed recommend load shows an error view whose click resets the
 * list and repeats all three requests. The status bar is styled on the first resume, on later
 * resumes while userVisible is set, and whenever the fragment is unhidden.
 */
package com.ixrivio.app.youpai.ui.fragment.home;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpFragment;
import com.ixrivio.app.youpai.entity.BannerEntity;
import com.ixrivio.app.youpai.entity.HomeRecommendEntity;
import com.ixrivio.app.youpai.entity.HomeSpecialEntity;
import com.ixrivio.app.youpai.utils.DarkModeUtils;
import com.littlejerk.rvdivider.builder.XStaggeredGridBuilder;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import adapters.HomeAdapter;

import home.BannerAdapter;
import home.HomePresenter;
import home.HomeScrollListener;
import home.HomeView;

import layout.FragmentHomeBinding;

import mvp.MvpPresenter;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页主页面Fragment
 * 包含轮播图、特色推荐和推荐列表等功能
 */
public class HomeFragment extends BaseMvpFragment implements HomeView {

    public FragmentHomeBinding binding; // 视图绑定
    public HomeAdapter adapter; // 首页适配器
    public ImageView headerImage; // 特色推荐图片
    public TextView titleView; // 特色推荐标题
    public TextView dateView; // 特色推荐日期
    public Banner banner; // 轮播图控件
    public List<BannerEntity.DataDTO> banners; // 轮播图数据
    public List<HomeRecommendEntity.DataDTO.RecordsDTO> records; // 推荐列表数据
    /**
     * Starts at 1 and is read through getCurrentPage; nothing in this fragment changes it.
     */
    public int currentPage = 1; // 当前页码
    /**
     * Lets the first onResume apply the status bar without checking userVisible.
     */
    public boolean initialized = false; // 是否已初始化

    /**
     * 获取当前页码
     * 
     * @return 当前页码
     */
    @Override
    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * 处理轮播图加载完成事件
     * 
     * @param entity 轮播图实体类
     */
    @Override
    public void onBannerLoaded(final BannerEntity entity) {
        // Responses with any code other than 200 are ignored, so the banner keeps what it showed
        // before.
        if (entity.getCode() == 200) {
            // 获取轮播图数据
            List<BannerEntity.DataDTO> data = entity.getData();
            if (!data.isEmpty() && data.size() > 0) {
                // Clearing and refilling keeps the same list instance that BannerAdapter received
                // in initViews, so both always see the same data.
                banners.clear();
                banners.addAll(data);
                // 更新Banner数据
                banner.setDatas(banners);
            }
        }
    }

    /**
     * 处理推荐列表加载完成事件
     * 
     * @param entity 推荐列表实体类
     */
    @Override
    public void onRecommendLoaded(final HomeRecommendEntity entity) {
        // A non-200 code clears the adapter and shows the error view even when records already
        // holds items.
        if (entity.getCode() == 200) {
            // 获取推荐列表数据
            final List<HomeRecommendEntity.DataDTO.RecordsDTO> data = entity.getData().getRecords();
            if (!data.isEmpty() && data.size() > 0) {
                // Records are appended, not replaced, so each successful response adds to the
                // list: two pages of 10 give 20 items.
                records.addAll(data);
                adapter.setData(records);
            }
        } else {
            // 加载失败，显示错误状态
            adapter.setData(null);
            // Data is set to null first so that the adapter shows the empty view in place of any
            // rows.
            adapter.setEmptyView(createErrorView());
        }
    }

    /**
     * 处理特色推荐加载完成事件
     * 
     * @param entity 特色推荐实体类
     */
    @Override
    public void onSpecialLoaded(final HomeSpecialEntity entity) {
        if (entity.getCode() == 200) {
            // Only the first record is used; the rest are ignored.
            List<HomeSpecialEntity.DataDTO.RecordsDTO> data = entity.getData().getRecords();
            if (!data.isEmpty() && data.size() > 0) {
                // 获取第一项特色推荐
                HomeSpecialEntity.DataDTO.RecordsDTO info = data.get(0);
                // 加载图片数据
                com.bumptech.glide.Glide.with(this)
                        .load(info.getBackPhoto())
                        .into(headerImage);
                // 设置特色推荐标题
                titleView.setText(info.getName());
                // 设置特色推荐日期
                dateView.setText(info.getDealTime());
            }
        }
    }

    /**
     * 创建视图
     * 
     * @param inflater 布局填充器
     * @return 创建的视图
     */
    @Override
    public View createView(LayoutInflater inflater) {
        View v = inflater.inflate(R.layout.fragment_home, null, false);
        RecyclerView recyclerView = ViewBindings.findChildViewById(v, R.id.recyclerView);
        if (recyclerView == null) {
            // Fails fast if the layout lacks the recycler view, since every later step uses
            // binding.recyclerView.
            throw new NullPointerException("Missing required view with ID: " + v.getResources().getResourceName(R.id.recyclerView));
        }
        // 最后一个参数为绑定类型标识
        binding = new FragmentHomeBinding((LinearLayout) v, recyclerView, 7);
        return binding.root;
    }

    /**
     * 初始化视图
     * 
     * @param view 视图
     */
    @Override
    public void initViews(View view) {
        // 初始化数据
        banners = new ArrayList<>();
        // The lists are created here, so the presenter callbacks must not arrive before initViews.
        // banners must exist before it is handed to BannerAdapter below.
        records = new ArrayList<>();
        // 设置布局管理器
        StaggeredGridLayoutManager layoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);

        // 设置分割线
        RecyclerView.ItemDecoration decoration =
                new XStaggeredGridBuilder(activity)
                        .setVLineSpacing(10f)
                        .setHLineSpacing(10f)
                        .setIncludeEdge(true)
                        .build();
        // A spacing of 10 is set both between rows and between columns, with the outer edges
        // included.
        binding.recyclerView.addItemDecoration(decoration);
        // 初始化适配器
        adapter = new HomeAdapter();
        binding.recyclerView.addOnScrollListener(new HomeScrollListener(this));
        LayoutInflater inflater = LayoutInflater.from(activity);
        // 填充头部视图
        View headerView = inflater.inflate(R.layout.layout_home_header, null);
        // The header views are found in headerView, not in the binding, because the header is
        // inflated separately and added to the adapter.
        banner = headerView.findViewById(R.id.banner);
        headerImage = headerView.findViewById(R.id.iv_img);
        titleView = headerView.findViewById(R.id.tv_title);
        dateView = headerView.findViewById(R.id.tv_date);
        // 设置Banner
        banner.setAdapter(new BannerAdapter(this, banners))
                .addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(activity));
        // 添加头部视图
        adapter.addHeaderLayout(headerView);
        // 设置适配器和加载布局
        binding.recyclerView.setAdapter(adapter);
        // The adapter is attached and the loading layout is set before the three requests go out,
        // so every response finds its views ready.
        adapter.setLoadingLayout(R.layout.layout_loading);
        // 请求数据
        ((HomePresenter) presenter).requestBanner();
        ((HomePresenter) presenter).requestSpecial();
        ((HomePresenter) presenter).requestRecommend();
    }

    /**
     * 处理错误事件
     * 
     * @param type 错误类型
     * @param msg 错误信息
     */
    @Override
    public void onError(final String type, final String msg) {
        // Only recommend errors are handled, and only while no records have loaded; banner and
        // featured errors, or a failed later page, leave the screen as it is.
        if ("recommend".equals(type) && records.size() == 0) {
            adapter.setData(null);
            adapter.setEmptyView(createErrorView());
        }
    }

    /**
     * 隐藏状态变化回调
     * 
     * @param hidden 是否隐藏
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragment hide and show do not trigger onResume, so the status bar is applied again here
        // when the tab becomes visible.
        if (!hidden) {
            applyStatusBar();
        }
    }

    /**
     * 恢复Fragment
     */
    @Override
    public void onResume() {
        super.onResume();
        if (initialized) {
            // After the first resume the status bar is applied only while userVisible is set.
            if (userVisible) {
                applyStatusBar();
            }
        } else {
            initialized = true;
            applyStatusBar();
        }
    }

    /**
     * 初始化参数
     */
    @Override
    public void initParams() {
    }

    /**
     * 是否启用EventBus
     * 
     * @return 是否启用EventBus
     */
    @Override
    public boolean isEventBusEnabled() {
        return false;
    }

    /**
     * 懒加载
     */
    @Override
    public void lazyLoad() {
    }

    /**
     * 创建Presenter
     * 
     * @return Presenter
     */
    @Override
    public MvpPresenter createPresenter() {
        return new HomePresenter(this);
    }

    /**
     * 创建错误视图
     * 
     * @return 错误视图
     */
    public final View createErrorView() {
        // Builds the error view shown in place of the list. Clicking it clears the adapter, shows
        // the loading layout and repeats all three requests. records is not cleared, so a later
        // onRecommendLoaded appends to whatever it still holds.
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_loading_error, null);
        view.findViewById(R.id.ll_loading_error).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.setData(null);
                adapter.setLoadingLayout(R.layout.layout_loading);
                ((HomePresenter) presenter).requestBanner();
                ((HomePresenter) presenter).requestSpecial();
                ((HomePresenter) presenter).requestRecommend();
            }
        });
        return view;
    }

    /**
     * 应用状态栏
     * 根据深色模式设置状态栏颜色
     */
    public final void applyStatusBar() {
        // Dark font and dark icons are used only when the app is not in dark mode, each with the
        // 0.2f value. Both bars take the app_bg color, and init() must come last because it
        // applies the settings made above.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar
                .statusBarDarkFont(
                        !DarkModeUtils.isDarkMode(activity), 0.2f);
        immersionBar.navigationBarDarkIcon(!DarkModeUtils.isDarkMode(activity), 0.2f);
        immersionBar.statusBarColor(R.color.app_bg);
        immersionBar.navigationBarColor(R.color.app_bg);
        immersionBar.init();
    }
}
