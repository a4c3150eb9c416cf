// Stands for ChinaUMS's UnifyPayListener: the result code and text of a pay request.
package com.chinaums.pppay.unify;

public interface UnifyPayListener {
    void onResult(String resultCode, String resultInfo);
}
