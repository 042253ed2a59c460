// Stand-in for the WeChat OpenSDK's diffdev (QR code) login, see DiffDevOAuthFactory.
package com.tencent.mm.opensdk.diffdev;

public enum OAuthErrCode {
    WechatAuth_Err_OK, WechatAuth_Err_NetworkErr, WechatAuth_Err_Timeout, WechatAuth_Err_Auth_Stopped
}
