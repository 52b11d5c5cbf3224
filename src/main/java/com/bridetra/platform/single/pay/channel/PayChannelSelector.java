/*
 * Resolves a payment screen for an amount while honouring one channel the caller names.
 * resolveView stores that name in preferredChannel before anything else runs. tryCmChannels reads
 * it to consider only the matching cm priority entry, and every list scan starts after that
 * channel. The sequence runs as follows: no SIM or "qpfangshua" gives the other view; otherwise it
 * looks up a PayPoint, tries cm channels, then uses the PayPoint channel only if it equals the
 * chosen one and is not limited. Every other case falls to the list scan. Caps come from
 * isChannelLimited against today's paid total. The public preference getters read the context
 * field that only resolveView assigns.
 */
package com.bridetra.platform.single.pay.channel;

import android.content.Context;
import android.text.TextUtils;

import com.bridetra.platform.single.core.SdkManager;
import com.bridetra.platform.single.db.ChannelDao;
import com.bridetra.platform.single.db.ChannelRecordDao;
import com.bridetra.platform.single.db.PayPointDao;
import com.bridetra.platform.single.db.PayRecordDao;
import com.bridetra.platform.single.entity.ChannelConfig;
import com.bridetra.platform.single.entity.ChannelItem;
import com.bridetra.platform.single.item.DKCMMdoData;
import com.bridetra.platform.single.item.DKCMYBKData;
import com.bridetra.platform.single.item.PayPoint;
import com.bridetra.platform.single.net.NetConfig;
import com.bridetra.platform.single.net.NetworkUtil;
import com.bridetra.platform.single.pay.PayViewType;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.bridetra.platform.single.util.CommonUtil;
import com.bridetra.platform.single.util.DateUtil;
import com.bridetra.platform.single.util.LogUtil;
import com.bridetra.platform.single.util.PreferenceUtil;
import com.bridetra.platform.single.util.SystemUtil;
import com.bridetra.platform.single.view.model.ViewValue;

import java.util.List;

public class PayChannelSelector {

	private LogUtil logger = LogUtil.getLogger(getClass().getName());
	/**
	 * Assigned only in resolveView; getPayShow, getPayShowSecond and getChannelOrder read it.
	 */
	private Context context;
	/**
	 * Overwritten on each resolveView call from its channel argument, then read by tryCmChannels
	 * during that call.
	 */
	String preferredChannel;

	/**
	 * Returns the first stored config for the amount, in list order, that is not limited and holds
	 * an item for the amount. A non-null currentChannelTag skips every entry up to and including
	 * its first match: for [x, y, z] with current x, only y and z are tried. If the tag is absent
	 * or nothing qualifies, the other view is returned, as it is for a null or empty list.
	 */
	private ViewValue findChannelView(Context context, String amount, String date, String currentChannelTag) {
		ViewValue viewValue = new ViewValue();
		List<ChannelConfig> channelList = ChannelDao.getInstance(context).getChannels(amount);
		if (channelList == null || channelList.size() == 0) {
			return fillOtherView(viewValue, amount);
		}
		int channelListSize = channelList.size();
		boolean passCurrentChannel = false;
		if (currentChannelTag == null) {
			for (int i = 0; i < channelListSize; i++) {
				String channelTag = channelList.get(i).getChannelTag();
				// A limited channel is skipped before its item is even looked up.
				if (!isChannelLimited(channelTag, amount, date)) {
					ChannelItem channel = channelList.get(i).items.get(amount);
					if (channel != null) {
						return fillChannelEntry(viewValue, channel, channelTag);
					}
				}
			}
		} else {
			for (int i = 0; i < channelListSize; i++) {
				String channelTag = channelList.get(i).getChannelTag();
				if (!passCurrentChannel) {
					if (currentChannelTag.equals(channelTag)) {
						passCurrentChannel = true;
					}
				} else {
					if (!isChannelLimited(channelTag, amount, date)) {
						ChannelItem channel = channelList.get(i).items.get(amount);
						if (channel != null) {
							return fillChannelEntry(viewValue, channel, channelTag);
						}
					}
				}
			}
		}
		return fillOtherView(viewValue, amount);
	}

	/**
	 * wo_storecp maps to its own shop view type; any other tag maps to the SMS view. The item is
	 * attached in both cases.
	 */
	private ViewValue fillChannelEntry(ViewValue viewValue, ChannelItem channel, String tag) {

		if ("wo_storecp".equals(tag)) {
			viewValue.setViewType(PayViewType.VT_PayCPWoShopView);
			viewValue.setChannelTag("wo_storecp");

		} else {
			viewValue.setViewType(PayViewType.VT_PayMainSMSView);
			viewValue.setChannelTag(tag);
		}
		viewValue.setChannelItem(channel);
		return viewValue;
	}

	private ViewValue fillOtherView(ViewValue viewValue, String amount) {
		// An empty tag with the other view type tells the screen that no SMS channel applies.
		viewValue.setChannelTag("");
		viewValue.setViewType(PayViewType.VT_PayMainOtherView);
		viewValue.setHasChannelRecord(hasChannelRecord(amount));
		return viewValue;
	}

	/**
	 * Runs only on carrier code "cm" and returns true after filling viewValue. The priority order
	 * is read from the comma-separated "dk_sequence_of_mobile_billing" preference, defaulting to
	 * mdo then ybkcm. fillChannelData's result is returned as soon as one entry qualifies.
	 */
	private boolean tryCmChannels(ViewValue viewValue, Context context, String amount,
			PayPoint yPoint, String date, DKCMMdoData mdoData,
			DKCMYBKData ybkData) {

		if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) {

			PreferenceUtil pref = PreferenceUtil.getInstance(context);
			// Two of four default slots stay null; they never equal preferredChannel and are
			// passed over.
			String[] priority = new String[4];
			String channelPriority = pref
					.getString("dk_sequence_of_mobile_billing");
			if ((channelPriority == null) || "".equals(channelPriority)) {
				priority[0] = "mdo";
				priority[1] = "ybkcm";
			} else {
				priority = channelPriority.split(",");
			}
			// 检测当前可用的 ybk/mdo 是否可以付费
			int isMMSupported = pref.getInt("dk_flag_support_mm", -1);
			int isGBSDKSupported = pref.getInt("dk_flag_support_gb_sdk", -1);
			int isMDOSupported = pref.getInt("dk_flag_support_mdo", -1);
			int isYBKSDKSupported = pref.getInt("dk_flag_support_ybk_sdk", -1);
			for (int i = 0; i < priority.length; i++) {
				String channel = priority[i];
				// 只处理指定的渠道
				if (preferredChannel.equals(channel)) {
					if (channel
							.equals("mdo")) {
						// mdo qualifies with an unset (-1) support flag plus mdoData, or when the
						// PayPoint is itself tagged mdo regardless of the flag.
						if ((isMDOSupported == -1 && mdoData != null)
								|| (yPoint != null && channel.equals(yPoint
										.getChannelTag()))) {
							if (!isChannelLimited(channel, amount, date)) {
								return fillChannelData(viewValue, channel,
										yPoint, mdoData, ybkData);
							}
						}
					} else if (channel
							.equals("ybkcm")) {
						// ybkcm needs ybkData and a support flag of 1 or the unset -1.
						if ((isYBKSDKSupported == 1 || isYBKSDKSupported == -1)
								&& ybkData != null) {
							if (!isChannelLimited(channel, amount, date)) {
								return fillChannelData(viewValue, channel,
										yPoint, mdoData, ybkData);
							}
						}
					}
				}
			}
		}

		return false;
	}

	private boolean fillChannelData(ViewValue viewValue, String channel, PayPoint yPoint,
			DKCMMdoData mdoData, DKCMYBKData ybkData) {
		if ("mdo".equals(channel)) {
			if (mdoData == null) {
				return false;
			}
			// When the PayPoint has both pay number and pay code, a new DKCMMdoData takes its
			// point id, amount, code and number; mdoData supplies only the channel number.
			if (yPoint != null && !"".equals(yPoint.getPayNumber())
					&& !"".equals(yPoint.getPayCode())) {
				DKCMMdoData newMdoData = new DKCMMdoData(yPoint.getPointId(),
						yPoint.getAmount(), yPoint.getPayCode(), yPoint.getPayNumber(),
						mdoData.getChannelNum());
				newMdoData.setChannelNum(mdoData.getChannelNum());
				viewValue.setMdoData(newMdoData);
			} else {
				viewValue.setMdoData(mdoData);
			}
			// resolveView replaces this flag with hasChannelRecord after a true return.
			viewValue.setHasChannelRecord(false);
			viewValue.setChannelTag(channel);
			viewValue.setViewType(PayViewType.VT_PayMainSMSView);
		} else if ("ybkcm".equals(channel)) {
			viewValue.setYbkData(ybkData);
			viewValue.setHasChannelRecord(false);
			viewValue.setChannelTag(channel);
			viewValue.setViewType(PayViewType.VT_PayYBKView);
		} else {
			return false;
		}
		return true;
	}

	// 渠道当日额度已满或不可用时返回 true
	private boolean isChannelLimited(String channelTag, String amount, String date) {

		// If NetConfig.isLimitAllChannels() is false, hfb2, llyd, ztyd and fwyd are reported
		// limited with no totals read.
		if ( !NetConfig.isLimitAllChannels() && (channelTag.equals("hfb2") || channelTag.equals("llyd") || channelTag.equals("ztyd") || channelTag.equals("fwyd")) ) {
			return true;
		}

		PreferenceUtil pref = PreferenceUtil.getInstance(SdkManager.getInstance().getSdkInfo().getContext());

		int maxChannel = -1;
		// The cap key is built from date and tag. An int is read first; a ClassCastException means
		// a string was stored, which is then parsed. Any other failure keeps -1.
		try {
			maxChannel = pref.getInt(CommonUtil.getChannelLimitKey(date, channelTag), -1);
		} catch (ClassCastException e) {
			try {
				maxChannel = Integer.parseInt(pref
						.getString(CommonUtil.getChannelLimitKey(date, channelTag)));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		logger.debug("当前渠道日限：" + date + " channel:" + channelTag + " maxChannel:"
				+ maxChannel);
		// Carrier defaults when no cap is stored: on cm, 200 for ybkcm and 50 for other tags; on
		// cu, 50; on any other carrier, 100.
		if (maxChannel == -1) {

			if ("cm".equals(DKSingleSDKSettings.PHONE_MNC)) {

				if ("mdo"
						.equals(channelTag)) {
					maxChannel = 50;
				} else if ("ybkcm".equals(channelTag)) {
					maxChannel = 200;
				} else {
					maxChannel = 50;
				}
			} else if ("cu".equals(DKSingleSDKSettings.PHONE_MNC)) {
				maxChannel = 50;
			} else {
				maxChannel = 100;
			}
		}

		String deviceInfo = CommonUtil.getDeviceId();
		String bduss = SystemUtil.getBduss(SdkManager.getInstance().getSdkInfo().getContext());
		// Today's paid total for this device, account token and channel.
		double sum = PayRecordDao.getInstance(SdkManager.getInstance().getSdkInfo().getContext())
				.getPaidSum(deviceInfo, bduss, channelTag, date);

		double delta = Double.valueOf(amount);
		// Allowed only when sum < cap and sum + amount <= cap. For example, with cap 200, sum 190
		// and amount 10, 200 <= 200 is allowed, while amount 11 is limited. A non-numeric amount
		// makes Double.valueOf throw.
		return !(sum < maxChannel) || !((sum + delta) <= maxChannel);
	}

	/**
	 * True only if the channel record exists and contains an item for exactly this amount string.
	 */
	private boolean hasChannelRecord(String amount) {
		ChannelConfig record = ChannelRecordDao.getInstance(SdkManager.getInstance().getSdkInfo().getContext()).getChannelRecord();
		if (record != null) {
			ChannelItem channel = record.items.get(amount);
			if (channel != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Public other-view builder on a fresh ViewValue.
	 */
	public ViewValue createOtherView(String amount) {
		ViewValue viewValue = new ViewValue();
		viewValue.setChannelTag("");
		viewValue.setViewType(PayViewType.VT_PayMainOtherView);
		viewValue.setHasChannelRecord(hasChannelRecord(amount));
		return viewValue;
	}

	/**
	 * channel is stored in preferredChannel before any helper runs. hasChannelRecord is recomputed
	 * before each return, whatever the helpers set.
	 */
	public ViewValue resolveView(String aid, String amount, DKCMMdoData mdoData,
			DKCMYBKData ybkData, String extraInfo, String channel) {
		preferredChannel = channel;
		ViewValue viewValue = new ViewValue();
		context = SdkManager.getInstance().getSdkInfo().getContext();

		viewValue.setHasChannelRecord(hasChannelRecord(amount));

		// No SIM, or extraInfo equal to "qpfangshua", bypasses all SMS channel logic.
		if (!SystemUtil.hasSimCard(context) || "qpfangshua".equals(extraInfo)) {
			logger.debug("无卡或设置指定参数不支持短信支付");
			viewValue.setChannelTag("");
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			viewValue.setViewType(PayViewType.VT_PayMainOtherView);
			logger.debug("获取的viewValue" + viewValue.toString());
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			return viewValue;
		}

		// 查询支付计费点数据：
		PayPoint yPoint = PayPointDao.getInstance(context).queryPayPoint(aid, amount,
				DKSingleSDKSettings.PHONE_MNC);

		String date = DateUtil.getDate(context);
		// A cm channel matching the chosen one wins over the PayPoint and returns at once.
		if (tryCmChannels(viewValue, context, amount, yPoint, date, mdoData,
				ybkData)) {
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			return viewValue;
		} else {
			// A missing PayPoint goes straight to the list scan that starts after the chosen
			// channel.
			if (yPoint == null) {
				logger.debug("读取支付tag145返回的计费点信息2");

				viewValue = findChannelView(context, amount, date, channel);
				viewValue.setMdoData(null);
				logger.debug("获取的viewValue" + viewValue.toString());
				viewValue.setHasChannelRecord(hasChannelRecord(amount));

				return viewValue;
			} else {
				// With both pay number and pay code empty, the PayPoint is also bypassed. If just
				// one is empty, its tag is still used below.
				if ("".equals(yPoint.getPayNumber()) && "".equals(yPoint.getPayCode())) {
					logger.debug("读取支付tag145返回的计费点信息2");

					viewValue = findChannelView(context, amount, date, channel);
					viewValue.setMdoData(null);
					logger.debug("获取的viewValue" + viewValue.toString());
					viewValue.setHasChannelRecord(hasChannelRecord(amount));

					return viewValue;
				}
			}
		}
		// 通过 YPoint 读取返回的计费点信息：
		// 判断 channelTag 是否有效支持短信支付，如果无效，返回到主界面，退出逻辑：
		String channelTag = yPoint.getChannelTag();
		// A null, empty or "other" tag means this point has no SMS channel.
		if ((channelTag == null) || "".equals(channelTag)
				|| "other".equals(channelTag)) {
			logger.debug("通过tag141数据库查询短信支付返回渠道为空");
			viewValue.setChannelTag("");
			viewValue.setViewType(PayViewType.VT_PayMainOtherView);
			viewValue.setMdoData(null);
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			logger.debug("获取的viewValue" + viewValue.toString());
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			return viewValue;
		}
		// 判断mdo是否支持
		if (channelTag.equals("mdo")) {
			// An mdo PayPoint reaches the list scan here only when mdo is the chosen channel.
			// Otherwise it falls to the check below, where the equality test fails and sends it to
			// the same scan.
			if ( channel.equals(channelTag)) {
				viewValue = findChannelView(context, amount, date, channel);
				viewValue.setMdoData(null);
				viewValue.setHasChannelRecord(hasChannelRecord(amount));
				return viewValue;
			}
		}

		// The PayPoint channel is used directly only when it equals the chosen channel and is not
		// limited at the PayPoint's own amount. The ChannelItem is built with the requested
		// amount.
		if ( !isChannelLimited(channelTag, yPoint.getAmount(), date)
				&& channel.equals(channelTag) ) {
			// 当前渠道可用，则返回当前渠道，退出逻辑：
			if ("wo_storecp".equals(channelTag)) {
				viewValue.setViewType(PayViewType.VT_PayCPWoShopView);
				viewValue.setChannelTag("wo_storecp");
			} else {
				viewValue.setViewType(PayViewType.VT_PayMainSMSView);
				viewValue.setChannelTag(channelTag);
			}
			viewValue.setChannelItem(new ChannelItem(amount, yPoint.getPayCode(), yPoint.getPayNumber(), yPoint
					.getChannelTag()));
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			return viewValue;
		} else {
			// 当前渠道查找下级渠道逻辑：
			viewValue = findChannelView(context, amount, date, channel);
			viewValue.setMdoData(null);
			viewValue.setHasChannelRecord(hasChannelRecord(amount));
			return viewValue;
		}
	}

	/**
	 * Online, the "pay_show" preference with "cashier_desk" as the fallback for an empty value.
	 * Offline, always "cashier_desk".
	 */
	public String getPayShow() {
		PreferenceUtil pref = PreferenceUtil.getInstance(context);
		String payShow;
		if (NetworkUtil.isNetworkAvailable(context)) {
			payShow = pref.getString("pay_show");
			if (TextUtils.isEmpty(payShow)) {
				payShow = "cashier_desk";
			}
		} else {
			payShow = "cashier_desk";
		}

		return payShow;

	}

	/**
	 * Reads the same "pay_show" key as getPayShow, with the same fallbacks.
	 */
	public String getPayShowSecond() {
		PreferenceUtil pref = PreferenceUtil.getInstance(context);
		String payShow;
		if (NetworkUtil.isNetworkAvailable(context)) {
			payShow = pref.getString("pay_show");
			if (TextUtils.isEmpty(payShow)) {
				payShow = "cashier_desk";
			}
		} else {
			payShow = "cashier_desk";
		}

		return payShow;
	}

	/**
	 * Online, returns "payorder_discount" split on commas, or null when unset or empty. Offline,
	 * returns a six-slot array holding "sequence_nonet" split on commas, or the fixed default
	 * order when that preference is unset.
	 */
	public String[] getChannelOrder() {
		PreferenceUtil dkpref = PreferenceUtil.getInstance(context);
		String sequence_str = null;
		String[] order = new String[6];
		if (NetworkUtil.isNetworkAvailable(context)) {
			sequence_str = dkpref.getString("payorder_discount");
			if (sequence_str == null || "".equals(sequence_str)) {
				order = null;
			} else {
				order = sequence_str.split(",");
			}
		} else {
			sequence_str = dkpref.getString("sequence_nonet");
			if (sequence_str == null || "".equals(sequence_str)) {
				order[0] = "phone_sms";
				order[1] = "tencentmm";
				order[2] = "alipay";
				order[3] = "quickpay";
				order[4] = "gamecard";
				order[5] = "yeepay";
			} else {
				String orderStr[] = sequence_str.split(",");
				for (int index = 0; index < orderStr.length; index++) {
					if (null != orderStr[index]
							&& !orderStr[index].equals("")) {
						// Empty entries leave null gaps so slots keep their stored positions;
						// "p,,q" yields [p, null, q, null, null, null].
						order[index] = orderStr[index];
					}
				}
			}
		}
		return order;
	}
}
