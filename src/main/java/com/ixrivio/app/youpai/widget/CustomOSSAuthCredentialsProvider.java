/*
 * Supplies OSS credentials from the STS token handed in at construction until that token is within
 * five minutes of expiry, and after that through the parent provider, which fetches a token from
 * the auth service at authUrl.
 */
package com.ixrivio.app.youpai.widget;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.utils.DateUtil;

/**
 * OSS 凭证：先用服务端下发的 STS 临时凭证（expiration 为 GMT 时间），临近过期后向 authUrl 的鉴权服务重新获取。
 */
public class CustomOSSAuthCredentialsProvider extends OSSAuthCredentialsProvider {
    private final OSSFederationToken token;

    public CustomOSSAuthCredentialsProvider(String authUrl, String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        super(authUrl);
        // The comparison below works in seconds, the unit the token reports its expiration in.
        token = new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        // Same 300 s margin as OSSFederationCredentialProvider uses for its cached token.
        if (DateUtil.getFixedSkewedTimeMillis() / 1000 < token.getExpiration() - 300) {
            // This held token is never replaced, so once the margin is reached every later call
            // goes to super.
            return token;
        }
        return super.getFederationToken();
    }
}
