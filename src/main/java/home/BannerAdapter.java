/*
 * Banner adapter that loads each item's background image with Glide into the holder's image view,
 * tying the request to the item view.
 */
package home;

import com.bumptech.glide.Glide;
import com.ixrivio.app.youpai.entity.BannerEntity;
import com.ixrivio.app.youpai.ui.fragment.home.HomeFragment;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

public class BannerAdapter extends BannerImageAdapter<BannerEntity.DataDTO> {

    public BannerAdapter(HomeFragment fragment, List<BannerEntity.DataDTO> list) {
        super(list);
    }

    @Override
    public void onBindView(BannerImageHolder holder, BannerEntity.DataDTO data, int position, int size) {
        // Glide.with on the item view scopes the load to that view's host lifecycle.
        Glide.with(holder.itemView).load(data.getBackImg()).into(holder.imageView);
    }
}
