package u4;

import app.webview.OssInfoPresenter;

public class WebPresenter extends OssInfoPresenter {

    public WebPresenter(WebJsCallback view) {
        super(view);
    }

    public void fetchOssInfo() {
        loadOssInfo();
    }
}
