/*
 * Builds the request objects the SDK sends to its server, with one static factory per API call,
 * each returning its concrete request typed as BaseRequest. Every factory stamps the request with
 * its endpoint from Constant.Api and a time string from AndroidUtil. The init request gathers
 * device and package details from the Context. All the other factories take the appkey and access
 * token from the shared SdkContext state, so SdkContext.initResult must be set before any of them
 * is called; while it is null, reading the token throws a NullPointerException.
 */
package com.telralia.library.oknet;

import android.content.Context;

import com.telralia.library.common.Constant;
import com.telralia.library.common.SdkContext;
import com.telralia.library.dto.AccountLoginRequest;
import com.telralia.library.dto.AutoLoginRequest;
import com.telralia.library.dto.BaseRequest;
import com.telralia.library.dto.ChannelLoginRequest;
import com.telralia.library.dto.GetLogEventRequest;
import com.telralia.library.dto.InitRequest;
import com.telralia.library.dto.LogoutRequest;
import com.telralia.library.dto.MobileNoLoginRequest;
import com.telralia.library.dto.OnlineRequest;
import com.telralia.library.dto.OrderRequest;
import com.telralia.library.dto.SenbSmsCodeRequest;
import com.telralia.library.dto.SendRoleRequest;
import com.telralia.library.dto.SmsCodeLoginRequest;
import com.telralia.library.util.AndroidUtil;

/**
 * Holds no state; each call builds a new request object, so results can be used independently.
 */
public class NetMsg {

	/**
	 * Unlike the other factories, this takes appid and appkey as arguments instead of reading
	 * SdkContext, and sets no access token, so it can run before any token exists.
	 */
	public static BaseRequest createInitRequest(Context context,String appid,String appkey,
			String campaign_id,String package_version,String oaid,String ad_campaign) {
		InitRequest initRequest = new InitRequest();
		initRequest.setApiUrl(Constant.Api.INIT);
		initRequest.setTime(AndroidUtil.currentTimeSecondStr());
		initRequest.setAppid(appid);
		initRequest.setAppkey(appkey);
		initRequest.setCampaign_id(campaign_id);
		initRequest.setSdk_version(Constant.SDK_VERSION);
		initRequest.setPackage_version(package_version);
		initRequest.setPackage_name(context.getPackageName());
		initRequest.setUuid(AndroidUtil.getUniqueID(context));
		initRequest.setAndroid_id(AndroidUtil.getAndroidID(context));
		initRequest.setOaid(oaid);
		initRequest.setManufacturer(AndroidUtil.getManufacturer());
		initRequest.setVersion(AndroidUtil.getAndroidVersion(context));
		initRequest.setDevice_type(AndroidUtil.getDeviceName(context));
		// Network is "wifi" when AndroidUtil.isWifi returns true and "4g" for any other result.
		initRequest.setNetwork(AndroidUtil.isWifi(context)? "wifi":"4g");
		// Resolution is the screen width, then "x", then the height; for example, 1080 and 2340
		// give "1080x2340".
		initRequest.setResolution(AndroidUtil.getScreenPixWidth(context) + "x" + AndroidUtil.getScreenPixHeight(context));
		initRequest.setOperator("cmcc");
		initRequest.setAd_campaign(ad_campaign);
		return initRequest;
	}

	/**
	 * Only the mobile number is sent; the code the user receives is paired with the same number
	 * later in createSmsCodeLoginRequest.
	 */
	public static BaseRequest createSendSmsCodeRequest(String mobile){
		SenbSmsCodeRequest request = new SenbSmsCodeRequest();
		request.setApiUrl(Constant.Api.SMS);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setMobile(mobile);
		return  request;
	}

	public static BaseRequest createSmsCodeLoginRequest(String mobile,String code){
		SmsCodeLoginRequest request = new SmsCodeLoginRequest();
		request.setApiUrl(Constant.Api.SMS_CODE_LOGIN);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setMobile(mobile);
		request.setCode(code);
		return  request;
	}

	/**
	 * The login token is passed through unchanged into the cmcc_login_token field.
	 */
	public static BaseRequest createMobileNoLoginRequest(String loginToken){
		MobileNoLoginRequest request = new MobileNoLoginRequest();
		request.setApiUrl(Constant.Api.CMCC_LOGIN);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setCmcc_login_token(loginToken);
		return request;
	}

	/**
	 * Account and password go into uname and upass exactly as passed, with no transformation in
	 * this method.
	 */
	public static BaseRequest createAccountLoginRequest(String account,String password){
		AccountLoginRequest request = new AccountLoginRequest();
		request.setApiUrl(Constant.Api.ACCOUNT_LOGIN);
		request.setAppkey(SdkContext.appkey);
		request.setUname(account);
		request.setUpass(password);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		return request;
	}

	public static BaseRequest createAutoLoginRequest(String token){
		AutoLoginRequest request = new AutoLoginRequest();
		request.setApiUrl(Constant.Api.AUTO_LOGIN);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setLogin_token(token);
		return request;
	}

	public static BaseRequest createLogoutRequest(){
		LogoutRequest request = new LogoutRequest();
		request.setApiUrl(Constant.Api.LOGOUT);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		return request;
	}

	/**
	 * Numeric arguments become decimal strings through String.valueOf; for example, amount 600
	 * becomes "600" and a balance of -5 becomes "-5". The sku is stored in the product_label
	 * field.
	 */
	public static BaseRequest createOrderRequest(String cpOrderId, String orderName, String sku, String roleId, String roleName,
			int level, int amount, String serverNo, String serverName, int balance, int power, int vipLevel, String ext) {
		OrderRequest request = new OrderRequest();
		request.setApiUrl(Constant.Api.ORDER);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setCp_order_id(cpOrderId);
		request.setOrder_name(orderName);
		request.setProduct_label(sku);
		request.setRole_id(roleId);
		request.setRole_name(roleName);
		request.setLevel(String.valueOf(level));
		request.setAmount(String.valueOf(amount));
		request.setServer_no(serverNo);
		request.setServer_name(serverName);
		request.setBalance(String.valueOf(balance));
		request.setPower(String.valueOf(power));
		request.setVip_level(String.valueOf(vipLevel));
		request.setExt(ext);
		return request;
	}

	/**
	 * Takes the same role fields as the order request, but all as strings, so any formatting is
	 * left to the caller; type is copied through unchanged.
	 */
	public static BaseRequest createRoleDataRequest(String type, String roleId, String roleName,
			String level, String gender, String serverNo, String serverName, String balance,
			String power, String vipLevel, String ext) {
		SendRoleRequest request = new SendRoleRequest();
		request.setApiUrl(Constant.Api.REPORT);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setType(type);
		request.setRole_id(roleId);
		request.setRole_name(roleName);
		request.setLevel(level);
		request.setGender(gender);
		request.setServer_no(serverNo);
		request.setServer_name(serverName);
		request.setBalance(balance);
		request.setPower(power);
		request.setVip_level(vipLevel);
		request.setExt(ext);
		return request;
	}

	/**
	 * Carries the role fields plus onlineSec in online_seconds, all as caller-supplied strings
	 * with no conversion here.
	 */
	public static BaseRequest createOnlineReport(String roleId, String roleName,
			String level, String gender, String serverNo, String serverName, String balance, String power,
			String vipLevel, String ext, String onlineSec) {
		OnlineRequest request = new OnlineRequest();
		request.setApiUrl(Constant.Api.ONLINE);
		request.setAppkey(SdkContext.appkey);
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setRole_id(roleId);
		request.setRole_name(roleName);
		request.setLevel(level);
		request.setGender(gender);
		request.setServer_no(serverNo);
		request.setServer_name(serverName);
		request.setBalance(balance);
		request.setPower(power);
		request.setVip_level(vipLevel);
		request.setExt(ext);
		request.setOnline_seconds(onlineSec);
		return request;
	}

	/**
	 * Setter order differs from the other factories but has no effect, because each setter fills
	 * its own field.
	 */
	public static BaseRequest createChannelLoginRequest(String loginData){
		ChannelLoginRequest request = new ChannelLoginRequest();
		request.setLogin_data(loginData);
		request.setApiUrl(Constant.Api.CHANNEL_LOGIN);
		request.setAppkey(SdkContext.appkey);
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		return request;
	}

	/**
	 * Carries only the common fields (token, endpoint, time, appkey) and no payload of its own.
	 */
	public static BaseRequest createGetLogEventRequest(){
		GetLogEventRequest request = new GetLogEventRequest();
		request.setAccess_token(SdkContext.initResult.getAccessToken());
		request.setApiUrl(Constant.Api.CHANNEL_REPORT_DATA);
		request.setTime(AndroidUtil.currentTimeSecondStr());
		request.setAppkey(SdkContext.appkey);
		return  request;
	}
}
