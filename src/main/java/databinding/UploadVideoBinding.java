/*
 * Holds direct references to the views of the upload screen, so callers reach them without
 * lookups. The constructor only stores what it is given, and getRoot returns rootView.
 */
package databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of activity_upload_video.
 */
public final class UploadVideoBinding implements ViewBinding {
    /**
     * getRoot returns this field, not rootLayout. The two are separate fields, and nothing here
     * requires them to be different views.
     */
    public final RelativeLayout rootView;
    public final CheckBox cbDelete;
    public final CheckBox cbHint;
    public final CheckBox cbShieldAudio;
    public final EditText etExpressNumber;
    public final ImageView ivBack;
    public final ImageView ivScan;
    public final RadioButton rbImage;
    public final RadioButton rbVideo;
    public final RecyclerView recyclerView;
    public final RadioGroup rgMediaType;
    public final RelativeLayout rlContent;
    public final RelativeLayout rlExpressNumber;
    public final RelativeLayout rlPhoto;
    public final RelativeLayout rlTop;
    public final RelativeLayout rlUpload;
    public final RelativeLayout rootLayout;
    public final TextView tvCamera;
    public final TextView tvCode;
    public final TextView tvHint;
    public final TextView tvHintToday;
    public final TextView tvNo;
    public final TextView tvPhoto;
    public final TextView tvUpload;
    public final TextView tvUploadHint;
    public final TextView tvVersion;
    public final TextView tvVideoHint;

    /**
     * Arguments are stored as given, with no null check. Several neighbouring parameters share a
     * type (three CheckBoxes, six RelativeLayouts, nine TextViews in a row), so passing them in
     * the wrong order binds fields to the wrong views with no error.
     */
    public UploadVideoBinding(RelativeLayout rootView, CheckBox cbDelete, CheckBox cbHint, CheckBox cbShieldAudio,
                              EditText etExpressNumber, ImageView ivBack, ImageView ivScan, RadioButton rbImage,
                              RadioButton rbVideo, RecyclerView recyclerView, RadioGroup rgMediaType,
                              RelativeLayout rlContent, RelativeLayout rlExpressNumber, RelativeLayout rlPhoto,
                              RelativeLayout rlTop, RelativeLayout rlUpload, RelativeLayout rootLayout,
                              TextView tvCamera, TextView tvCode, TextView tvHint, TextView tvHintToday, TextView tvNo,
                              TextView tvPhoto, TextView tvUpload, TextView tvUploadHint, TextView tvVersion,
                              TextView tvVideoHint) {
        this.rootView = rootView;
        this.cbDelete = cbDelete;
        this.cbHint = cbHint;
        this.cbShieldAudio = cbShieldAudio;
        this.etExpressNumber = etExpressNumber;
        this.ivBack = ivBack;
        this.ivScan = ivScan;
        this.rbImage = rbImage;
        this.rbVideo = rbVideo;
        this.recyclerView = recyclerView;
        this.rgMediaType = rgMediaType;
        this.rlContent = rlContent;
        this.rlExpressNumber = rlExpressNumber;
        this.rlPhoto = rlPhoto;
        this.rlTop = rlTop;
        this.rlUpload = rlUpload;
        this.rootLayout = rootLayout;
        this.tvCamera = tvCamera;
        this.tvCode = tvCode;
        this.tvHint = tvHint;
        this.tvHintToday = tvHintToday;
        this.tvNo = tvNo;
        this.tvPhoto = tvPhoto;
        this.tvUpload = tvUpload;
        this.tvUploadHint = tvUploadHint;
        this.tvVersion = tvVersion;
        this.tvVideoHint = tvVideoHint;
    }

    /**
     * getRoot is the single view that ViewBinding requires.
     */
    @Override
    public View getRoot() {
        return rootView;
    }
}
