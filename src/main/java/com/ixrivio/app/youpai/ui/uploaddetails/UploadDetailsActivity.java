/*
 * Shows the uploads still pending in the upload service as a list, one row per upload. onCreate
 * builds the view binding, and initView sets up the list and binds to UploadVideoService. When the
 * connection arrives, onServiceConnected fills the adapter with the service's pending beans.
 * Later, each UpdateUploadEvent on the main thread redraws the single row at the event's position.
 * onDestroy unbinds the connection opened in initView.
 */
package com.ixrivio.app.youpai.ui.uploaddetails;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.gyf.immersionbar.ImmersionBar;
import com.ixrivio.app.youpai.R;
import com.ixrivio.app.youpai.base.BaseMvpActivity;
import com.ixrivio.app.youpai.db.bean.UploadResBean;
import com.ixrivio.app.youpai.event.UpdateUploadEvent;
import com.ixrivio.app.youpai.service.UploadVideoService;
import com.ixrivio.app.youpai.utils.DarkModeUtils;
import com.ixrivio.app.youpai.utils.MyLinearLayoutManager;
import com.ixrivio.app.youpai.utils.ScreenUtils;
import com.ixrivio.app.youpai.widget.RecycleViewDivider;

import adapter.VideoInfoAdapter;
import binding.ActivityUploadDetailsBinding;
import mvp.BaseMvpView;
import mvp.MvpPresenter;
import presenter.DefaultPresenter;
import androidx.viewbinding.ViewBindings;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class UploadDetailsActivity extends BaseMvpActivity implements BaseMvpView, ServiceConnection, View.OnClickListener {

    /**
     * Created in initView and filled only when the service connects, so it is empty until then.
     */
    public VideoInfoAdapter adapter;

    public ActivityUploadDetailsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Inflated without a parent because the root itself becomes the binding's root view.
        View view = getLayoutInflater().inflate(R.layout.activity_upload_details, null, false);
        // Holds the id being looked up, so the exception names the first absent view; if recycler
        // is missing, the message carries the resource name of R.id.recycler.
        int missingId = R.id.iv_back;
        ImageView ivBack = ViewBindings.findChildViewById(view, R.id.iv_back);
        if (ivBack != null) {
            missingId = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(view, R.id.recycler);
            if (recycler != null) {
                missingId = R.id.rl_top;
                RelativeLayout rlTop = ViewBindings.findChildViewById(view, R.id.rl_top);
                if (rlTop != null) {
                    // The binding is assigned before super.onCreate, so getLayoutView has a root
                    // to return by the time the base class runs.
                    binding = new ActivityUploadDetailsBinding((LinearLayout) view, ivBack, recycler, rlTop, 1);
                    super.onCreate(savedInstanceState);
                    return;
                }
            }
        }
        // Reached only when one of the lookups returned null.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public View getLayoutView() {
        return binding.root;
    }

    @Override
    public void initView() {
        ImmersionBar.with(this)
                .navigationBarColor(R.color.app_bg)
                .navigationBarDarkIcon(!DarkModeUtils.isDarkMode(this),0.2f)
                .statusBarDarkFont(!DarkModeUtils.isDarkMode(this),0.2f)
                .statusBarColor(R.color.app_bg)
                .init();

        //设置布局管理器
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(this);
        binding.recycler.setLayoutManager(layoutManager);
        // Rows are separated by a vertical divider 10dp high, converted to pixels for this screen,
        // drawn in the app background colour.
        binding.recycler.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, ScreenUtils.dip2px(this, 10), R.color.app_bg));
        ((SimpleItemAnimator) binding.recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        //创建adapter
        adapter = new VideoInfoAdapter(R.layout.item_upload_video_info);
        //加载adapter
        binding.recycler.setAdapter(adapter);

        // BIND_AUTO_CREATE starts the service if it is not already running; this activity is the
        // connection, so the binder arrives in onServiceConnected.
        bindService(new Intent(this, UploadVideoService.class), this, Service.BIND_AUTO_CREATE);

        binding.ivBack.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Matches the bindService call in initView; unbinding before super.onDestroy releases the
        // connection while the activity still holds it.
        unbindService(this);
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initStatusBar() {
    }

    @Override
    public MvpPresenter createPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    public String getLoadingText() {
        return "资源上传中...";
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast assumes the binder is an UploadBinder, which ties this screen to
        // UploadVideoService's own binder type.
        List<UploadResBean> pendingBeans = ((UploadVideoService.UploadBinder) service).getService().getPendingBeans();
        // A null or empty list leaves the adapter as it was, so the screen stays blank when
        // nothing is pending.
        if(pendingBeans != null && !pendingBeans.isEmpty())
            adapter.setList(pendingBeans);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back){
            finish();
        }
    }

    /**
     * Delivered on the main thread because the adapter may only be changed from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUploadEvent(UpdateUploadEvent updateUploadEvent){
        int position = updateUploadEvent.getPosition();
        // Redraws just one row; the position must index into the list given to setList. Change
        // animations are off, so the row updates in place without a cross-fade.
        adapter.notifyItemChanged(position);
    }
}
