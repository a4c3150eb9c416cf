package home;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixrivio.app.youpai.ui.fragment.home.HomeFragment;

public class HomeScrollListener extends RecyclerView.OnScrollListener{

    public final HomeFragment fragment;

    public HomeScrollListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reaching idle resumes requests, the same call used for slow scrolling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            Glide.with(fragment.activity).resumeRequests();
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // Vertical steps under 100 px per callback resume requests. Steps of 100 px or more in
        // either direction pause them.
        if (Math.abs(dy) < 100) {
            Glide.with(fragment.activity).resumeRequests();
        } else {
            Glide.with(fragment.activity).pauseRequests();
        }
        super.onScrolled(recyclerView, dx, dy);
    }
}
