/*
 * Turns one LHPayInfo into an ObraTix pay call and passes the outcome to the payment's own
 * callback. The user name, role and uid are read from BiliHelper, where the user manager and role
 * reporting store them, so onPay relies on those having run.
 */
package com.selvevik.game.api.bili.proxy;

import android.app.Activity;

import com.obratix.android.ObraTix;
import com.obratix.android.callbacklistener.ObraTixError;
import com.obratix.android.callbacklistener.OrderCallbackListener;
import com.selvevik.game.api.bili.utils.BiliConfig;
import com.selvevik.game.api.bili.utils.BiliHelper;
import com.selvevik.game.api.bili.utils.BiliSDKConfig;
import com.selvevik.game.api.bili.utils.MD5;
import com.selvevik.game.api.common.LHPayInfo;
import com.selvevik.game.api.common.LHResult;
import com.selvevik.game.api.common.LHRole;
import com.selvevik.game.api.connector.IPay;
import com.selvevik.game.api.util.LHJsonUtil;
import com.selvevik.game.api.util.TCMoney;
import com.selvevik.game.api.util.TSIDataUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/**
 * Builds a ObraTix order from LHPayInfo and reports the outcome with code 17 for success or 18
 * for failure.
 */
public class LHPayProxy implements IPay
{
	private ObraTix gameSDK;
	@Override
	public void onPay(final Activity activity, LHPayInfo payInfo)
	{
		
		// Replaced on every call, so the field holds the SDK instance of the latest payment.
		gameSDK = ObraTix.getInstance();
		BiliConfig config = BiliSDKConfig.getConfig(activity);
		String username = BiliHelper.biliNickName;
		LHRole role = BiliHelper.getInstance().getRole();
		String rolename = role.getRoleName();
        String serverId = config.getServerId();
        // Multiplies price by count as BigDecimal through TCMoney's fen conversion, then truncates
        // the result to int; a non-numeric price or count throws NumberFormatException here,
        // before any SDK call.
        int fee = TCMoney
                .createFromRMBFen( new BigDecimal(payInfo.getProductPrice()))
                .multiply(new BigDecimal(payInfo.getProductCount()))
                .valueOfRMBFen().intValue();
        // The product count also serves as the in-game currency amount.
        int gamemoney = Integer.parseInt(payInfo.getProductCount());

        String outTradeNo = payInfo.getOrderSerial();
        String subject = payInfo.getProductName();
        String body = payInfo.getProductDes();
        final String extensionInfo = payInfo.getPayCustomInfo();
        String notifyurl = "";
        // Needs the stored user's uid to be a decimal integer string.
        int uid = Integer.parseInt(BiliHelper.getInstance().getUser().getUid());
        // Double quotes are stripped from cusinfo before it is sent as the order signature.
        String orderSign = payInfo.getCusinfo().replace("\"", "");
        // The listener's callbacks share one map, so each writes over the same keys.
        final HashMap<String, Object> maps = new HashMap<String, Object>();
        
        
        gameSDK.pay(uid, username, rolename,
                serverId, fee, gamemoney, outTradeNo,
                subject, body, extensionInfo, notifyurl, orderSign,
                new OrderCallbackListener() {
                	LHResult result = new LHResult();
					
					@Override
					public void onSuccess(String orderId, String bsTradeNo) {
						result.setCode(17);
						maps.put("result", "pay success");
						maps.put("description", "购买成功");
						result.setData(LHJsonUtil.toJsonStr(maps));
						//cp 请发放道具
						TSIDataUtil.paySuccess(activity);
						// Runs after TSIDataUtil.paySuccess, so the success report goes out before
						// the game is told.
						payInfo.getPayCallback().onFinished(result);
					}
					
					@Override
					public void onFailed(String orderId, ObraTixError error) {
						result.setCode(18);
						maps.put("result", "pay fail");
						maps.put("description", "购买失败");
						result.setData(LHJsonUtil.toJsonStr(maps));
						payInfo.getPayCallback().onFinished(result);
					}
					
					@Override
					public void onError(String orderId, ObraTixError error) {
						result.setCode(18);
						maps.put("result", "pay fail");
						maps.put("description", "购买失败");
						result.setData(LHJsonUtil.toJsonStr(maps));
						payInfo.getPayCallback().onFinished(result);
					}
				});
	}
	
	/**
	 * Delegates to MD5.sign with the data and key.
	 */
	public String Sign(String data, String secretKey) {
		return MD5.sign(data, secretKey);
	}
}
