// Stands for ChinaUMS's UnifyPayRequest: the pay channel (01 WeChat, 02/04 Alipay) and the platform's pay data.
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payChannel;
    public String payData;
}
