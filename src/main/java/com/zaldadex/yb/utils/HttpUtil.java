/*
 * Wraps each server endpoint in a static method that signs the request, sends it with OkHttpUtils
 * and hands the raw response text to a KWiListener. Every signed call follows the same steps. It
 * takes the current time in whole seconds and formats the endpoint path with key, ts and secret
 * from Preference. It passes that string to MD5.getMD5, then puts key, ts and the returned sign
 * (not the secret) on the query string of url plus the same path, with the call's own arguments as
 * form fields or none. Each call also stores its listener in the shared static kiListener, which
 * onLoginResult later reads and clears, while the request callbacks use the listener passed in. A
 * received response always reaches the listener with ret 1; failures are only logged, toasted or
 * dropped.
 */
package com.zaldadex.yb.utils;

import android.content.Context;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/*
 * Static helpers for the app's HTTP API: each builds a signed URL, posts or gets it,
 * and passes the response to a listener.
 */
public class HttpUtil {
	/**
	 * Shared by every request method: each one overwrites it with its own listener before sending,
	 * so it holds whichever listener was registered last. The request callbacks never read it;
	 * they call the listener they captured as a parameter. Only onLoginResult reads it, and that
	 * method sets it back to null after use.
	 */
	public static KWiListener kiListener;
	/**
	 * Base address put in front of every endpoint path. It is public, static and not final, so an
	 * assignment takes effect for the next request built. Most methods concatenate it into the
	 * String.format pattern itself, so it must contain no percent sign, or format would treat it
	 * as a specifier.
	 */
	public static String url = "https://api.shop.example";
	private Context context;

	public HttpUtil(Context context) {
		this.context = context;
	}

	// 将结果交给当前的监听器，然后清除它
	public void onLoginResult(int ret, Object msg) {
		// Null when no request has registered a listener since the last clear; then nothing is
		// delivered, but the field is still cleared below. A listener is therefore fed at most
		// once through this path, even if onLoginResult is called twice in a row.
		if (kiListener != null) {
			kiListener.onResult(ret, msg);
		}
		kiListener = null;
	}

	/**
	 * Fetches /site/token with a plain GET carrying no key, ts or sign, so unlike every other
	 * request here it reads nothing from Preference. The listener is stored in kiListener and also
	 * captured by the callback. Connect, read and write timeouts are each 10000 ms, ten seconds.
	 * On success the body goes to the listener as msg with ret 1. On failure the user sees a
	 * connection toast, the exception is logged, and the listener is not called.
	 */
	public static void getKeyAndSecret(KWiListener listener) {
		kiListener = listener;
		Log.d("tag", "url = " + url + "/site/token");
		OkHttpUtils.get() //
				.url(url + "/site/token") //baseurl
				.build()
				.connTimeOut(10000)//连接超时时间
				.readTimeOut(10000)//读取超时时间
				.writeTimeOut(10000)//写入超时时间
				.execute(new StringCallback() {
					// Network or HTTP failure path: a toast asks the user to check the connection
					// and the exception text is logged. No result reaches the listener, so a
					// screen waiting on it gets no callback for errors.
					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.show("连接错误，请查看网络连接");
						Log.d("tag", "获取key和secret" + e.toString());
					}

					@Override
					public void onResponse(String response) {
						// ret is the constant 1 for every body received, whatever the body says;
						// the caller has to parse the text to tell a good answer from a
						// server-side refusal.
						listener.onResult(1, response);
					}

				});
	}


//登录
    public static void postLogin(Context context, final String phone_num, final String passWord, final KWiListener listener) {
        //获取存在preference中的key
        Preference.instance(context).getKey();
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;

        //加密或的sign

        final String login = String.format("/site/login?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // The signing string holds the stored key, the time in seconds and the secret; only the
        // value derived from it goes over the wire. Example: key K and a clock at 12,345,678 ms
        // give ts 12345. The signing string is then /site/login?key=K&ts=12345&secret=S, and the
        // request goes to url plus /site/login?key=K&ts=12345&sign=D, D being what MD5.getMD5
        // returns. time is read once and used in both strings, so they can't disagree across a
        // second boundary.
        try {
            // Anything MD5.getMD5 throws lands in the catch at the end: the stack trace is
            // printed, no request is sent and the listener never hears back.
            String sign = MD5.getMD5(login);
            // Keeps path, key and ts identical to the signing string and puts sign where secret
            // was; editing one string without the other makes them describe different requests.
            final String loginUrl = String.format(url + "/site/login?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            // Registered before the request goes out, so kiListener already points at this
            // listener while the call is in flight; any later request from anywhere replaces it.
            kiListener = listener;
            Log.d("tag", "loginUrl = " + loginUrl);
            // Username and password travel in the POST form body, not in the query, and are not
            // part of the signed string. All three timeouts are ten seconds.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("username", phone_num)//手机号
                    .addParams("password", passWord)//密码
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        // Logs the failure and shows the connection toast; the listener is not
                        // called, so the login screen gets no error result through it.
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "登录" + e.toString());
                            ToastUtil.show("连接错误，请查看网络连接");
                        }

                        @Override
                        public void onResponse(String _response) {
                            // The body is handed over untouched with ret 1; whether the login was
                            // accepted is decided by the caller reading the text.
                            listener.onResult(1, _response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     */
    public static void signup(final Context context, final String username, final String passWord, final String code, final String invite_code, final KWiListener listener) {
        //获取存在preference中的key
        Preference.instance(context).getKey();
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        final String login = String.format("/site/signup?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // Registration uses the same signing scheme as login, on /site/signup. The phone number
        // (as username), password, SMS code and invite code go as form fields. No timeouts are set
        // on this request, so the client's defaults apply instead of the ten seconds used by
        // login.
        try {
            String sign = MD5.getMD5(login);
            // Query string mirrors the signing string with sign in place of secret; ts is the same
            // local value used above.
            final String loginUrl = String.format(url + "/site/signup?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            // Overwrites the shared kiListener with this call's listener before sending.
            kiListener = listener;
            Log.d("tag", "loginUrl = " + loginUrl);

            // Four form fields, none of which takes part in the signature; only path, key and ts
            // are covered by sign.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("username", username)//手机号
                    .addParams("password", passWord)//密码
                    .addParams("code", code)//验证码
                    .addParams("invite_code", invite_code)//邀请码

                    .build()
                    .execute(new StringCallback() {
                        // Logs the error and shows the connection toast; no callback follows.
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "注册" + e.toString());
                            ToastUtil.show("连接错误，请查看网络连接");
                        }

                        @Override
                        public void onResponse(String _response) {
                            // Raw body with ret 1; the caller decides from the text whether the
                            // account was created.
                            listener.onResult(1, _response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 退出登录
     */
    public static void logout(final Context context, final KWiListener listener) {
        //获取存在preference中的key
        Preference.instance(context).getKey();
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        final String login = String.format("/site/logout?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());

        // /site/logout is signed like the other calls and posted with an empty form body, so the
        // signed query string is the whole request. Default client timeouts apply.
        try {
            // A throw here skips the request entirely and the catch only prints it.
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/site/logout?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            // Set after the URL is built and logged but before sending, as in the other methods.
            kiListener = listener;

            // POST without parameters; the server sees only key, ts and sign.
            OkHttpUtils.post().url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Shows a logout-specific toast rather than the connection message,
                            // and logs the exception; the listener is not called.
                            ToastUtil.show("退出异常");
                            Log.d("tag", "退出登录" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // Delivers the body with ret 1 on any received response.
                            listener.onResult(1, _response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 短信验证码
     */
    public static void smssignup(final Context context, final String mobile, final KWiListener listener) {
        //获取存在preference中的key
        Preference.instance(context).getKey();
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        final String login = String.format("/site/smssignup?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // Asks /site/smssignup to send a code to mobile; the number is the only form field. Same
        // sign scheme, default timeouts.
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/site/smssignup?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // mobile is posted as given; no format check happens on this side.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("mobile", mobile)//手机号
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Failure is only logged here: no toast and no callback.
                            Log.d("tag", "短信验证码" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // The server's reply text goes to the listener unchanged, with ret 1.
                            listener.onResult(1, _response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 商品列表分类
     */
    public static void getSpinner1(final Context context, int parent_id, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        final String login = String.format("/shop/goodscategory?parent_id=%d&key=%s&ts=%d&secret=%s", parent_id, Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // The only request here whose signed string carries an extra query parameter. parent_id is
        // formatted with %d ahead of key in both the signing string and the URL, so the sign
        // covers it. For parent_id 3 the signing string begins
        // /shop/goodscategory?parent_id=3&key= and the URL carries parent_id=3 in the same place.
        // The order of parameters in the two strings must stay the same.
        try {
            String sign = MD5.getMD5(login);
            // parent_id is an int, so %d fits; a negative id would print with a minus sign in both
            // strings alike.
            final String loginUrl = String.format(url + "/shop/goodscategory?parent_id=%d&key=%s&ts=%d&sign=%s", parent_id, Preference.instance(context).getKey(), time, sign);

            kiListener = listener;
            Log.d("tag", "url:" + loginUrl);
            // GET request: everything is in the query, no body. Ten-second timeouts.
            OkHttpUtils.get() //
                    .url(loginUrl) //baseurl
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        // Errors are dropped silently: nothing is logged and the listener is not
                        // called.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // Category data as raw text, ret 1.
                            listener.onResult(1, response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 首页图片轮播
     */
    public static void getHomePageBanner(final Context context, int location, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        final String login = String.format("/turn/imgturn?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());

        // Posts to /turn/imgturn with location as the only field; the int is turned into text with
        // String.valueOf, so 2 becomes "2". Ten-second timeouts on all three phases.
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/turn/imgturn?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl =" + loginUrl);
            kiListener = listener;
            // location goes in the form body, not in the signed query.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("location", String.valueOf(location))//location
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        // Silent on failure; the caller's listener simply never fires.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // Passes the banner response text through with ret 1.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页公告
     */
    public static void infoturn(Context context, int location, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        String login = String.format("/turn/infoturn?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());

        // Same shape as getHomePageBanner but against /turn/infoturn: int location sent as text,
        // ten-second timeouts. This one doesn't log its URL.
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/turn/infoturn?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            // POST with a single location field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("location", String.valueOf(location))//location
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        // No log, no toast, no callback on failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // Raw body, ret 1.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页查询
     */
    public static void searchCommodity(Context context, int goods_category_id, String brand, String provider, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        String login = String.format("/shop/queryrecommend?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // Posts goods_category_id (int as text), brand and provider to /shop/queryrecommend after
        // signing. The body is identical to commodityRegister; only the path differs. Ten-second
        // timeouts.
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shop/queryrecommend?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            // brand and provider are passed as received; the int id is converted with
            // String.valueOf, e.g. 15 becomes "15".
            OkHttpUtils.post().url(loginUrl)
                    .addParams("goods_category_id", String.valueOf(goods_category_id))
                    .addParams("brand", brand)
                    .addParams("provider", provider)
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        // Failure is ignored without a trace.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // Result text with ret 1.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 首页商品录入
     */
    public static void commodityRegister(Context context, int goods_category_id, String brand, String provider, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        String login = String.format("/shop/recommendcreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // Same three fields as searchCommodity, sent to /shop/recommendcreate instead, with the
        // same signing and ten-second timeouts.
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shop/recommendcreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            // Form body built the same way as the search call, so both endpoints receive the same
            // field names.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("goods_category_id", String.valueOf(goods_category_id))
                    .addParams("brand", brand)
                    .addParams("provider", provider)
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        // Silent failure path.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // Raw response, ret 1.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 身份验证
     *
     * @param context
     * @param real_name
     * @param id_number
     * @param recommend_code
     * @param customer_mobile
     * @param listener
     */
    public static void certification(final Context context, final String real_name, final String id_number, final String recommend_code, final String customer_mobile, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        String login = String.format("/shop/certification?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // Identity check: real name, ID number, recommend code and customer mobile are posted to
        // /shop/certification. The sign covers only path, key and ts; none of these four fields.
        // Ten-second timeouts.
        try {
            String sign = MD5.getMD5(login);
            // URL built from the same key and ts as the signing string.
            final String loginUrl = String.format(url + "/shop/certification?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // All four values are form fields; customer_mobile has no inline note but is sent like
            // the rest.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("real_name", real_name)//姓名
                    .addParams("id_number", id_number)//身份证
                    .addParams("recommend_code", recommend_code)//推荐码
                    .addParams("customer_mobile", customer_mobile)

                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Only the exception text is logged; no toast and no callback.
                            Log.d("tag", "身份验证" + e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 with the server text.
                            listener.onResult(1, response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 商品管理,新建商品
	 * @param context
	 * @param goods_name
	 * @param description
	 * @param price
	 * @param spec
	 * @param inventory
	 * @param category_id
	 * @param is_top
	 * @param is_recommend
	 * @param is_shelf
	 * @param carriage
	 * @param promote_percent
	 * @param one_level
	 * @param two_level
	 * @param three_level
	 * @param remark
	 * @param img_total
	 * @param img1
	 * @param listener
	 */
	public static void goodscreate(Context context, String goods_name, String description, String price, String spec
			, String inventory, String category_id, String is_top, String is_recommend,
								   String is_shelf, String carriage, String promote_percent,
								   String one_level, String two_level, String three_level, String remark,
								   int img_total, String img1, final KWiListener listener) {
		//获取当前的时间戳
		long time = System.currentTimeMillis() / 1000;
		//加密或的sign
		final String login = String.format("/shop/goodscreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
		// Creates a goods record at /shop/goodscreate. Seventeen form fields are posted, all as
		// strings except img_total, which is an int converted to text. Only one image value, img1,
		// is sent whatever img_total says, so the count and the data are supplied independently by
		// the caller. Ten-second timeouts.
		try {
			String sign = MD5.getMD5(login);
			// Signed URL; no kiListener assignment has happened yet at this point.
			final String loginUrl = String.format(url + "/shop/goodscreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			kiListener = listener;

			// Every field is a form parameter; price, inventory and the flag fields arrive as text
			// and are not checked here.
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_name", goods_name)// 商品名称
					.addParams("description", description)// 商品描述
					.addParams("price", price)//商品价格
					.addParams("spec", spec)//商品规格
					.addParams("inventory", inventory) // 商品库存
					.addParams("category_id", category_id)// 商品类型id
					.addParams("is_top", is_top)// 置顶
					.addParams("is_recommend", is_recommend)// 推荐
					.addParams("is_shelf", is_shelf)// 上下架
					.addParams("carriage", carriage)// 邮费
					.addParams("promote_percent", promote_percent)
					.addParams("one_level", one_level)// 上一级
					.addParams("two_level", two_level)//上上级
					.addParams("three_level", three_level)// 上上上级
					.addParams("remark", remark)// 商品备注
					.addParams("img_total", String.valueOf(img_total))//图片总数
					.addParams("img1", img1)// 商品图片
					.build()
					.connTimeOut(10000)//连接超时时间
					.readTimeOut(10000)//读取超时时间
					.writeTimeOut(10000)//写入超时时间
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// Logs only e.getMessage(), which is null for exceptions without a
							// message, giving "message = null"; the listener gets nothing.
							Log.d("tag", "message = " + e.getMessage());
						}

						@Override
						public void onResponse(String response) {
							// Raw body with ret 1.
							listener.onResult(1, response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商品列表
	 *
	 * @param context
	 * @param category_id // 商品分类id
	 * @param page
	 * @param pagesize
	 * @param goods_name
	 * @param is_boutique // 是否精品
	 * @param is_recommend // 是否推荐
	 * @param back_type // 反佣类型
	 * @param type
	 * @param listener
	 */
	public static void goodslist(Context context, final String category_id ,final String page,final String pagesize ,final String goods_name,
								 final String is_boutique,final String is_recommend ,final String back_type,final String type, final KWiListener listener) {
        //获取当前的时间戳
        long time = System.currentTimeMillis() / 1000;
        //加密或的sign
        final String login = String.format("/shop/goodslist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
        // Paged goods listing from /shop/goodslist. Note that the type argument is sent under the
        // field name free, not type. No timeouts are set, so client defaults apply.
        try {
            String sign = MD5.getMD5(login);
            // Full URL logged right after with the sign in it.
            final String loginUrl = String.format(url + "/shop/goodslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            Log.d("tag", "加密后url:" + loginUrl);
            // page and pagesize are strings, so any paging arithmetic happens in the caller before
            // the call.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("category_id", category_id)// 商品分类id
					.addParams("page", page)// 页码数
					.addParams("pagesize", pagesize)// 单页数量
					.addParams("goods_name", goods_name)// 商品名称查询
					.addParams("is_boutique", is_boutique)// 是否精品
					.addParams("is_recommend", is_recommend)// 是否推荐
					.addParams("back_type", back_type)// 反佣类型
					.addParams("free", type)// 是否为免费商品
                    .build()

                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Logged only; the list screen receives no callback on failure.
                            Log.d("tag", "商品列表：" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 and the list text.
                            listener.onResult(1, _response);
                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 商品详情
	 *
	 * @param context
	 * @param goods_id // 商品id
	 * @param type
	 * @param listener
	 */
	public static void Goodsitem(Context context,int goods_id,final String type,final KWiListener listener) {
		//获取当前的时间戳
		long time = System.currentTimeMillis() / 1000;
		//加密或的sign
		final String login = String.format("/shop/goodsitem?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
		// Single goods record: goods_id is an int converted to text and type is sent as given to
		// /shop/goodsitem. Default timeouts.
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/shop/goodsitem?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			Log.d("tag", "loginUrl = " + loginUrl);
			kiListener = listener;
			// Two form fields after the signed query.
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_id", String.valueOf(goods_id))// 商品id
					.addParams("type", type)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// Log only.
							Log.d("tag", "商品详情：" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
							// Raw detail text with ret 1.
							listener.onResult(1, _response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加入购物车
	 *
	 * @param context
	 * @param goods_id // 商品ID
	 * @param num // 购买数量
	 * @param type
	 * @param remarks
	 * @param listener
	 */
	public static void addgoodscart(Context context,int goods_id,int num,String type, String remarks, final KWiListener listener) {
		//获取当前的时间戳
		long time = System.currentTimeMillis() / 1000;
		//加密或的sign
		final String login = String.format("/order/addgoodscart?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
		// Adds to the cart at /order/addgoodscart. goods_id and num are ints sent as text, so num
		// 3 travels as "3"; type and remarks are strings. No range check on num happens here.
		// Default timeouts.
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/order/addgoodscart?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			Log.d("tag", "url:" + loginUrl);
			kiListener = listener;
			// Four form fields; none signed.
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_id", String.valueOf(goods_id))
					.addParams("num", String.valueOf(num))
					.addParams("type", type)
					.addParams("remarks", remarks)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// Logged only.
							Log.d("tag", "加入购物车:" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
							// ret 1 plus body.
							listener.onResult(1, _response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places a direct order at /order/orderoncecreate with eight form fields. goods_id is an int
	 * converted to text and the rest are strings passed as given, including goods_num. Signing is
	 * the shared scheme; default timeouts; failures are only logged.
	 */
	public static void orderoncecreate(Context context,int goods_id,String goods_num,
									   String equipment,String address_id,String back_type,String is_group,
									   String type,String remarks, final KWiListener listener){
		//获取当前的时间戳
		long time = System.currentTimeMillis() / 1000;
		//加密或的sign
		final String login = String.format("/order/orderoncecreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
		try {
			String sign = MD5.getMD5(login);
			// Query carries key, ts and sign; the eight order values go in the body.
			final String loginUrl = String.format(url + "/order/orderoncecreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			Log.d("tag", "url:" + loginUrl);
			kiListener = listener;
			// Form body with goods, quantity, equipment, address, back type, group flag, type and
			// remarks.
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_id", String.valueOf(goods_id))
					.addParams("goods_num", goods_num)
					.addParams("equipment", equipment)
					.addParams("address_id", address_id)
					.addParams("back_type", back_type)
					.addParams("is_group", is_group)
					.addParams("type", type)
					.addParams("remarks", remarks)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// Log only, no callback.
							Log.d("tag", "立即下单=" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
							// Order response text with ret 1.
							listener.onResult(1, _response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 查看购物车
	 * @param context
	 * @param listener
	 */
	public static void viewgoodscart(Context context,final KWiListener listener){
		//获取当前的时间戳
		long time = System.currentTimeMillis() / 1000;
		//加密或的sign
		final String login = String.format("/order/viewgoodscart?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
		// Reads the cart with a GET on /order/viewgoodscart; the signed query is the whole
		// request. Default timeouts.
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/order/viewgoodscart?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			kiListener = listener;
			// GET, so there is no form body.
			OkHttpUtils.get().url(loginUrl)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							// Log only.
							Log.d("tag", "购物车" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
							// Cart text, ret 1.
							listener.onResult(1, _response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Callback used by every request here. ret is 1 whenever a response body arrived, and msg is
	 * then the body String. onLoginResult forwards whatever ret and msg it is given to the stored
	 * listener.
	 */
	public interface KWiListener {
		void onResult(int ret, Object msg);
	}




    /**
     * Checks out cart items at /order/ordercartcreate: cart_ids, equipment, address_id, pay_way
     * and delivery_way are posted as form fields. cart_ids travels as one string, so joining
     * several ids is up to the caller. Default timeouts; failure is logged only.
     */
    public static void ordercartcreate(Context context, String cart_ids, String equipment, String address_id, String pay_way, String delivery_way, final KWiListener listener) {
        // Seconds since the epoch; 12,345,678 ms gives 12345, the fraction dropped by integer
        // division.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/ordercartcreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            // Same key and ts as the signing string, secret replaced by sign.
            String loginUrl = String.format(url + "/order/ordercartcreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "url:"+loginUrl);
            kiListener = listener;
            // Five form fields; none enters the sign.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("cart_ids",cart_ids)
                    .addParams("equipment",equipment)
                    .addParams("address_id", address_id)
                    .addParams("pay_way", pay_way)
                    .addParams("delivery_way", delivery_way)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag", "购物车结算："+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // ret 1 with the checkout text.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET on /order/general with only the signed query; no form data and default timeouts.
     */
    public static void general(Context context,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/general?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/general?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // No body on this GET.
            OkHttpUtils.get().url(loginUrl)
                    .build().execute(new StringCallback() {
                // Errors are swallowed with no log, so the listener just never fires.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // Body, ret 1.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET on /order/orderstate; signed query only, default timeouts, errors logged.
     */
    public static void orderstate(Context context,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/orderstate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/orderstate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // Same GET shape as general.
            OkHttpUtils.get().url(loginUrl)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag", "所有的订单的状况"+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // ret 1 with body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged order list at /order/list: order_state is an int sent as text, page and pagesize are
     * strings. Default timeouts.
     */
    public static void list(Context context,int order_state,String page,String pagesize,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/list?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/list?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // Three form fields; for order_state 2 the body carries "2".
            OkHttpUtils.post().url(loginUrl)
                    .addParams("order_state",String.valueOf(order_state))
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag", "订单状态列表"+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // Raw list text with ret 1.
                    listener.onResult(1,response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a cart entry at /order/deletegoodscart by its id string. Default timeouts.
     */
    public static void deletegoodscart(Context context,String id,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/deletegoodscart?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/deletegoodscart?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // id is the only form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id",id)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 with body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts is_cart, ids, num, is_group and type to /order/orderplan. All are strings; ids and num
     * are passed as the caller joined them. Errors are logged.
     */
    public static void orderplan(Context context, String is_cart, String ids, String num, String is_group, String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/order/orderplan?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/orderplan?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // Five form fields after the signed query.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("is_cart",is_cart)
                    .addParams("ids", ids)
                    .addParams("num", num)
                    .addParams("is_group", is_group)
                    .addParams("type", type)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag", "提交订单前的页面="+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // Body with ret 1.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Profile data from /mine/baseinfo by GET; logs the URL first. Default timeouts, silent
     * errors.
     */
    public static void baseinfo(Context context,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/baseinfo?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/baseinfo?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = "+loginUrl);
            kiListener = listener;
            // GET with no body.
            OkHttpUtils.get().url(loginUrl)
                    .build().execute(new StringCallback() {
                // Nothing logged or reported on failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the display name: name is posted to /mine/setname. Default timeouts; errors ignored.
     */
    public static void setName(Context context,String name,final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/setname?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/setname?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // Single form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("name",name)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus the server's answer.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists addresses at /mine/addresslist. The argument named defaults is sent under the field
     * name default, which is a reserved word in Java and so cannot name a parameter.
     */
    public static void addresslist(Context context,String defaults,final KWiListener listener){
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/addresslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/addresslist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // One form field, default.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("default",defaults)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits an address at /mine/updateaddress: address_id, relation_name, sex, relation_tel,
     * address and postcode, all as strings. The URL is logged. Default timeouts.
     */
    public static void updateaddress(Context context, String address_id, String relation_name, String sex, String relation_tel, String address, String postcode,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/updateaddress?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/updateaddress?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            Log.d("tag", "修改地址loginUrl = "+loginUrl);
            // Six form fields; sex is text here, unlike addresscreate where it is an int.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("address_id",address_id)
                    .addParams("relation_name", relation_name)
                    .addParams("sex",sex)
                    .addParams("relation_tel",relation_tel)
                    .addParams("address",address)
                    .addParams("postcode", postcode)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks an address as default at /mine/setdefault; address_id is an int sent as text.
     */
    public static void setdefault(Context context, int address_id,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/setdefault?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/setdefault?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // addParams is called before url here; both only fill the builder, and the request is
            // made at build.
            OkHttpUtils.post().addParams("address_id", String.valueOf(address_id)).url(loginUrl)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an address at /mine/addresscreate with relation_name, sex, relation_tel and address.
     * sex is an int converted to text, so 1 travels as "1". No postcode field is sent, unlike
     * updateaddress.
     */
    public static void addresscreate(Context context, String relation_name, int sex, String relation_tel, String address,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/addresscreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/addresscreate?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;
            // Params are added before url; order on the builder doesn't change the request.
            OkHttpUtils.post()
                    .addParams("relation_name", relation_name)
                    .addParams("sex", String.valueOf(sex))
                    .addParams("relation_tel", relation_tel)
                    .addParams("address", address)
                    .url(loginUrl)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {
                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Third-party login at /site/wxlogin: twelve profile and token fields from the caller
     * (unionid, openid, access_token, refresh_token and the rest) are posted as form data after
     * the usual signing. All are strings passed as given. Default timeouts; errors logged.
     */
    public static void wxlogin(Context context, String unionid, String province, String gender, String expires_in, String
            nickname, String openid, String refresh_token, String language, String headimgurl, String access_token, String country, String city, final KWiListener listener) {
        Preference.instance(context).getKey();
        // One timestamp shared by both strings.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/site/wxlogin?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Exceptions here skip the request; the catch only prints them.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/wxlogin?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Twelve form fields; none of them is covered by the sign.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("unionid", unionid)
                    .addParams("province", province)
                    .addParams("gender", gender)
                    .addParams("expires_in", expires_in)
                    .addParams("nickname", nickname)
                    .addParams("openid", openid)
                    .addParams("refresh_token", refresh_token)
                    .addParams("language", language)
                    .addParams("headimgurl", headimgurl)
                    .addParams("access_token", access_token)
                    .addParams("country", country)
                    .addParams("city", city)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag", "e ="+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes an address at /mine/deleteaddress; address_id is an int sent as text. The URL is
     * logged. Default timeouts, silent errors.
     */
    public static void deleteaddress(Context context, int address_id,final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/deleteaddress?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/deleteaddress?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Param set before url on the builder.
            OkHttpUtils.post().addParams("address_id", String.valueOf(address_id))
                    .url(loginUrl)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //找回密码
    public static void resetPassword(Context context, String code, String password,final KWiListener listener) {
        // Password reset at /site/resetpassword with code and password only; no mobile field is
        // sent. Default timeouts; errors ignored.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/site/resetpassword?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Same signing as the other calls.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/resetpassword?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields, code then password.
            OkHttpUtils.post().addParams("code", code).addParams("password",password)
                    .url(loginUrl)
                    .build().execute(new StringCallback() {
                // Silent failure.
                @Override
                public void onError(Call call, Exception e) {

                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus body.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //选择付款方式下单
    public static void prepay(Context context, String type, String payment, String order_ids, final KWiListener listener){
        // Picks a payment method for orders at /pay/prepay: type, payment and order_ids are
        // posted. order_ids is one string, so several ids must already be joined by the caller.
        // Default timeouts; errors logged.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/pay/prepay?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/pay/prepay?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Three fields added before url.
            OkHttpUtils.post()
                    .addParams("type", type)
                    .addParams("payment", payment)
                    .addParams("order_ids", order_ids).url(loginUrl)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag", "选择方式下单:"+e.toString());
                }

                @Override
                public void onResponse(String response) {
                    // ret 1 plus the payment response text.
                    listener.onResult(1, response);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //首页图片轮播图
    public static void brandShuffling(Context context, final KWiListener listener){
        // Brand carousel data from /homePage/brandShuffling by GET. The timeouts use long
        // literals, 10000L, still ten seconds each.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/homePage/brandShuffling?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/homePage/brandShuffling?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // GET with no body; timeouts set after build.
            OkHttpUtils.get().url(loginUrl)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //店铺数据
    public static void shopmanage(Context context, final KWiListener listener){
        // Shop overview data from /shopmanage/index by GET with ten-second timeouts; errors are
        // logged.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/index?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/index?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // GET, no body.
            OkHttpUtils.get().url(loginUrl)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "e= "+e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //店铺中商品管理--获取列表信息
    public static void goodsmanage(Context context, String is_shelf, String page, String pagesize, final KWiListener listener){
        // Paged shop goods at /shopmanage/goodsmanage filtered by is_shelf; all three fields are
        // strings. Ten-second timeouts.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/goodsmanage?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/goodsmanage?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // url first, then three form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("is_shelf", is_shelf)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //店铺商品管理，删除产品
    public static void deleteGoods(Context context, String id,final KWiListener listener){

        // Removes a goods record at /shopmanage/deletegoods by id string; ten-second timeouts.
        long ts = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/deletegoods?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/deletegoods?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = "+loginUrl);
            kiListener = listener;
            // id is the only form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build().connTimeOut(10000L).readTimeOut(10000L).writeTimeOut(10000L)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }







    /**
     * 订单
     */
    public static void Store_order(
            final Context context,
            String state,
            String page,
            String pagesize,
            final KWiListener listener
    ) {
        // Shop orders by state at /shopmanage/order with page and pagesize, all strings. Same
        // scheme as elsewhere, with locals named times and signurl. Ten-second timeouts.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/order?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            // signurl is the string that gets signed; it never goes on the wire.
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/order?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Three form fields after the signed URL.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("state", state)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-二维码生成
    public static void getqrcode(
            final Context context,
            final KWiListener listener
    ) {
        // Signed POST to /site/getqrcode with no form fields; the response text, not an image, is
        // what reaches the listener.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/site/getqrcode?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/site/getqrcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Empty body; ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-是否开通集市
    public static void isshop(
            final Context context,
            final KWiListener listener
    ) {
        // Signed POST with no fields to /shop/isshop; ten-second timeouts.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shop/isshop?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shop/isshop?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // The answer is left in the body text for the caller to read.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-收藏商品
    public static void collectgoods(
            final Context context,
            final String collect_id,
            final KWiListener listener
    ) {
        // Posts collect_id to /collect/collectgoods; collectshop sends the same field name to a
        // different path.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/collect/collectgoods?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/collect/collectgoods?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // One form field, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("collect_id", collect_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-收藏店铺
    public static void collectshop(
            final Context context,
            final String collect_id,
            final KWiListener listener
    ) {
        // Same request shape as collectgoods, aimed at /collect/collectshop.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/collect/collectshop?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/collect/collectshop?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // collect_id here names the shop id passed by the caller.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("collect_id", collect_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-店铺信息
    public static void store(
            final Context context,
            final String shop_id,
            final KWiListener listener
    ) {
        // Shop details from /shopmanage/store for shop_id; logs URL and errors. Ten-second
        // timeouts.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/store?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/store?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // One form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("shop_id", shop_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "e= " + e.toString());

                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-店铺商品列表
    public static void storegoodslist(
            final Context context,
            final String shop_id,
            final String type,
            final String sort,
            final String page,
            final String pagesize,
            final KWiListener listener
    ) {
        // Paged goods of one shop at /shopmanage/storegoodslist: shop_id, type, sort, page and
        // pagesize, all strings. Ten-second timeouts.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/storegoodslist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/storegoodslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Five form fields after the signed URL.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("shop_id", shop_id)
                    .addParams("type", type)
                    .addParams("sort", sort)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "e=" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts goods_id and way to /datum/marketingshopping with ten-second timeouts; errors ignored.
     */
    public static void marketingshopping(
            final Context context,
            final String goods_id,
            final String way,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/datum/marketingshopping?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/datum/marketingshopping?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .addParams("way", way)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 评价
     */
    public static void evaluate(
            final Context context,
            final String goods_id,
            final String content,
            final String is_anonymity,
            final String stars,
            final String order_id,
            final String parent_id,
            final String shop_id,
            final KWiListener listener
    ) {
        // Submits a goods review at /order/evaluate with seven string fields, including stars and
        // is_anonymity, passed as received. Ten-second timeouts; errors logged.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/order/evaluate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/order/evaluate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // No range check on stars happens here; whatever text is passed is posted.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .addParams("content", content)
                    .addParams("is_anonymity", is_anonymity)
                    .addParams("stars", stars)
                    .addParams("order_id", order_id)
                    .addParams("parent_id", parent_id)
                    .addParams("shop_id", shop_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "评价：" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品评价列表
     */
    public static void goodsevaluate(
            final Context context,
            final String goods_id,
            final KWiListener listener
    ) {
        // Reviews of one goods item from /shop/goodsevaluate; goods_id is a string here.
        // Ten-second timeouts.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shop/goodsevaluate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shop/goodsevaluate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Single form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗视频
     */
    public static void videoturn(
            final Context context,
            final String location,
            final KWiListener listener
    ) {
        // Posts location as a string to /turn/videoturn; the banner and notice calls take it as an
        // int instead.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/turn/videoturn?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/turn/videoturn?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // One form field, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("location", location)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家基本资料
     */
    public static void shopupdate(
            final Context context,
            final String location,
            final KWiListener listener
    ) {
        // Posts a single field named location to /shopmanage/shopupdate, with ten-second timeouts;
        // nothing else about the shop is sent by this method.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/shopmanage/shopupdate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/shopmanage/shopupdate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Only location goes in the body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("location", location)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * (购物车增减)
     */
    public static void updategoodscart(
            final Context context,
            final String id,
            final String oper,
            final KWiListener listener
    ) {
        // Changes a cart entry at /order/updategoodscart: id names the entry and oper is passed as
        // given. Ten-second timeouts.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/order/updategoodscart?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/order/updategoodscart?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("id", id)
                    .addParams("oper", oper)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GET on /faith/faithlist with only the signed query; ten-second timeouts.
     */
    public static void faithlist(
            final Context context,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/faith/faithlist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/faith/faithlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // GET, so no body.
            OkHttpUtils
                    .get()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享路径获取
     */
    public static void shareurl(
            final Context context,
            final KWiListener listener
    ) {
        // GET on /faith/shareurl; the share address comes back inside the body text.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/faith/shareurl?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/faith/shareurl?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // GET, ten-second timeouts.
            OkHttpUtils
                    .get()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 最新论题
     */
    public static void lasttopic(
            final Context context,
            final KWiListener listener
    ) {
        // GET on /mine/lasttopic; signed query only.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/lasttopic?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/lasttopic?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // GET, ten-second timeouts.
            OkHttpUtils
                    .get()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts name and mobile to /faith/create with ten-second timeouts; errors ignored.
     */
    public static void faithcreate(
            final Context context,
            final String name,
            final String mobile,
            final KWiListener listener
    ) {
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/faith/create?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/faith/create?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("name", name)
                    .addParams("mobile", mobile)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 公司-下级人员查看
     */
    public static void diremployee(
            final Context context,
            final String mobile,
            final String page,
            final String pagesize,
            final KWiListener listener
    ) {
        // Paged list from /mine/diremployee filtered by mobile, with page and pagesize; all
        // strings. Errors logged.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/diremployee?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/diremployee?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Three form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile", mobile)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "公司-下级人员查看:" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看全部成员
     */
    public static void Myemployeecount(
            final Context context,
            final String begin_time,
            final String end_time,
            final KWiListener listener
    ) {
        // Posts begin_time and end_time to /mine/myemployeecount; the range values are strings in
        // whatever form the caller supplies. Logs the URL.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/myemployeecount?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/myemployeecount?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            Log.d("tag", "url =" + loginUrl);
            // Two form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("begin_time", begin_time)
                    .addParams("end_time", end_time)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "查看全部成员" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 所有人员列表
     */
    public static void allemployee(
            final Context context,
            final String begin_time,
            final String end_time,
            final String page,
            final String pagesize,
            final KWiListener listener
    ) {
        // Paged list from /mine/allemployee over a begin_time to end_time range.
        long times = System.currentTimeMillis() / 1000;
        String signurl = String.format("/mine/allemployee?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), times, Preference.instance(context).getSecret());
        try {
            String sign = MD5.getMD5(signurl);
            String loginUrl = String.format(url + "/mine/allemployee?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), times, sign);
            kiListener = listener;
            // Four form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("begin_time", begin_time)
                    .addParams("end_time", end_time)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag", "所有人员列表:" + e.toString());
                        }

                        @Override

                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Asks /mine/getcode to send a code to mobile. This path differs from smssignup and sendcode,
     * which hit other endpoints. Ten-second timeouts.
     */
    public static void getcode(final Context context, String mobile, final KWiListener listener) {
        // 获取当前时间戳
        long time = System.currentTimeMillis() / 1000;
       // 密匙
        String login = String.format("/mine/getcode?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Same sign scheme; time was read once above.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url +"/mine/getcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl= " + loginUrl);
            kiListener = listener;
            // mobile is the only form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag" , "短信验证码:" + e.toString());

                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);


                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets a password at /mine/setpassword with mobile, code, password and repassword; whether the
     * two passwords match is not checked here, both are just posted.
     */
    public static void setpassword(final Context context, String mobile, String code, String password , String repassword , final KWiListener listener) {
        // 获取当前时间戳
        long time = System.currentTimeMillis() / 1000;
        // 密匙
        String login = String.format("/mine/setpassword?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Signed the same way as every other call.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url +"/mine/setpassword?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Four form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .addParams("password",password)
                    .addParams("repassword",repassword)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 首页接口
     * @param context
     * @param listener
     */
    public static void index(final Context context, final KWiListener listener) {
        // Signed POST with no fields to /site/index; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/index?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Exceptions skip the request and are only printed.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/index?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 中奖记录
     * @param context
     * @param pay_id
     * @param pay_type
     * @param listener
     */
    public static void orderwin(final Context context ,String pay_id,String pay_type,final KWiListener listener) {
        // Posts pay_id and pay_type to /pay/orderwin and logs the URL; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/pay/orderwin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign built from path, key, time and secret.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/pay/orderwin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl=" + loginUrl);
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("pay_id",pay_id)
                    .addParams("pay_type",pay_type)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 验证验证码
     * @param context
     * @param mobile
     * @param code
     * @param type
     * @param listener
     */
    public static void checkcode(final Context context , String mobile , String code ,String type , final KWiListener listener) {
        // Posts mobile, code and type to /mine/checkcode; the verdict is left in the body text.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/mine/checkcode?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Same signing as elsewhere.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/mine/checkcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Three form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .addParams("type",type)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 whether or not the code matched; the caller reads the body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 短信验证码
     * @param context
     * @param mobile
     * @param type
     * @param listener
     */
    public static void sendcode(final Context context , String mobile ,String type , final KWiListener listener){
        // Posts mobile and type to /site/sendcode with ten-second timeouts; type is passed as
        // given.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/sendcode?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/sendcode?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("type",type)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 绑定手机号
     * @param context
     * @param mobile
     * @param code
     * @param listener
     */
    public static void bindmobile(final Context context, String mobile, String code, final KWiListener listener){
        // Posts mobile and code to /site/bindmobile; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/bindmobile?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/bindmobile?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 重置支付密码
     * @param context
     * @param mobile
     * @param code
     * @param password
     * @param listener
     */
    public static void paypassword(final Context context, String mobile, String code, String password, final KWiListener listener){
        // Posts mobile, code and the new password to /site/paypassword; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/site/paypassword?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/site/paypassword?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Three form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("mobile",mobile)
                    .addParams("code",code)
                    .addParams("password",password)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 提交报名
     * @param context
     * @param course_id
     * @param back_type
     * @param listener
     */
    public static void driverOrder(final Context context , String course_id , String back_type , final KWiListener listener){
        // Posts course_id and back_type to /driver/order and logs the URL; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/order?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/order?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl =" + loginUrl);
            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("course_id",course_id)
                    .addParams("back_type",back_type)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 搜索驾校
     * @param context
     * @param page
     * @param pagesize
     * @param listener
     */
    public static void driverSchool(final Context context ,String page , String pagesize ,final KWiListener listener){
        // Paged list from /driver/schoollist with page and pagesize only; no search text is sent
        // by this method.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/schoollist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/schoollist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = " + loginUrl);
            // Two form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * 订单管理顶部
     * @param context
     * @param listener
     */
    public static void driverIndex(final Context context , final KWiListener listener){
        // Signed POST with no fields to /drivermanage/index; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        // 密匙
        String login = String.format("/drivermanage/index?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/drivermanage/index?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 订单管理--我的驾校列表
     * @param context
     * @param is_sale
     * @param listener
     */
    public static void driverList(final Context context ,String is_sale ,final KWiListener listener){
        // Posts is_sale to /drivermanage/list; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/drivermanage/list?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/drivermanage/list?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // One form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("is_sale",is_sale)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 报名列表
     * @param context
     * @param state
     * @param listener
     */
    public static void driverOrderlist(final Context context , String state ,final KWiListener listener){
        // Posts state to /drivermanage/orderlist; there are no paging fields on this call.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/drivermanage/orderlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/drivermanage/orderlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // One form field, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("state",state)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 驾校详情
     * @param context
     * @param id
     * @param listener
     */
    public static void schoolview(final Context context , String id , final KWiListener listener){
        // Posts id to /driver/schoolview; ten-second timeouts.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/schoolview?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/schoolview?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            // One form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("id",id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 驾校课程列表
     * @param context
     * @param school_id
     * @param listener
     */
    public static void courselist(final Context context , String school_id , final KWiListener listener){
        // Posts school_id to /driver/courselist and logs the URL.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/courselist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/courselist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = " + loginUrl);
            // One form field, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("school_id",school_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交评价
     * @param context
     * @param school_id
     * @param comment
     * @param star
     * @param is_anony
     * @param parent_id
     * @param listener
     */
    public static void drivercComment(final Context context , String school_id , String comment , String star,String is_anony,
                                      String parent_id , final KWiListener listener){
        // Posts a comment to /driver/comment with school_id, comment, star, is_anony and
        // parent_id, all strings passed through unchanged.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/comment?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/comment?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = "+ loginUrl);
            // Five form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("school_id",school_id)
                    .addParams("comment",comment)
                    .addParams("star",star)
                    .addParams("is_anony",is_anony)
                    .addParams("parent_id",parent_id)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 评论列表
     * @param context
     * @param school_id
     * @param page
     * @param pagesize
     * @param listener
     */
    public static void commentlist(final Context context ,String school_id , String page , String pagesize ,final KWiListener listener){
        // Paged comments of one school from /driver/commentlist.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/driver/commentlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/driver/commentlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            kiListener = listener;
            Log.d("tag" , "loginUrl = " + loginUrl);
            // Three form fields, ten-second timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("school_id",school_id)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .connTimeOut(10000)
                    .readTimeOut(10000)
                    .writeTimeOut(10000)
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
                            // ret 1 plus body.
                            listener.onResult(1, response);

                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 商家发货
     * @param context
     * @param order_id
     * @param express_name
     * @param express_number
     * @param listener
     */
    public static void deliveryorder(final Context context , String order_id , String express_name , String express_number , final KWiListener listener){
        // Posts order_id, express_name and express_number to /shopmanage/deliveryorder. No
        // timeouts are set, so client defaults apply; both errors and the response text are
        // logged.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/shopmanage/deliveryorder?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shopmanage/deliveryorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl = " + loginUrl);
            kiListener = listener;
            // Three form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("order_id",order_id)
                    .addParams("express_name",express_name)
                    .addParams("express_number",express_number)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag" , "商家发货:" + e.toString());
                }

                @Override
                public void onResponse(String _response) {
                    // toString on a String returns the same text, so this logs the body as
                    // received.
                    Log.d("tag" , "response =" + _response.toString());
                    // ret 1 plus body, after the log.
                    listener.onResult(1, _response);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 确认收货
     * @param context
     * @param order_id
     * @param listener
     */

    public static void qianshou(final Context context , String order_id , final KWiListener listener){
        // Posts order_id to /order/qianshou with default timeouts; logs the URL, the response and
        // any error.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/order/qianshou?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/order/qianshou?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl = " + loginUrl);
            kiListener = listener;
            // One form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("order_id",order_id)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e) {
                    // Log only.
                    Log.d("tag" , "确认收货：" + e.toString());
                }

                @Override
                public void onResponse(String _response) {
                    // Logs the body before handing it on.
                    Log.d("tag" , "response =" + _response.toString());
                    // ret 1 plus body.
                    listener.onResult(1, _response);


                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 钱包首页
     * @param context
     * @param listener
     */
    public static void walletIndex(final Context context , final KWiListener listener){
        // Signed POST with no fields to /wallet/index; default timeouts; errors ignored.
        long time = System.currentTimeMillis() / 1000;
        String login = String.format("/wallet/index?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), time,
                Preference.instance(context).getSecret());
        try {
            // Sign from the shared scheme.
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url +"/wallet/index?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(),
                    time, sign);
            Log.d("tag" , "loginUrl = " + loginUrl);
            kiListener = listener;
            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);


                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }


    }






    /**
     * Paged entries from /wallet/bill filtered by type; tempStr is the string that gets signed.
     * Default timeouts.
     */
    public static void bill(final Context context, String type, String page,String pagesize, final KWiListener listener) {
        // Whole seconds; the URL and the signed string share this value.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/bill?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/bill?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Three form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("type", type)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signed POST with no fields to /wallet/allincome.
     */
    public static void allincome(final Context context,final  KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/allincome?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/allincome?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Empty body, default timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts type to /wallet/typeincome with default timeouts.
     */
    public static void typeincome(final Context context, String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/typeincome?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/typeincome?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("type", type  )
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdrawal request at /wallet/tixian with money, password and type. money is a string, so
     * amount formatting and any limits are left to the caller and the server. One of the few calls
     * that shows a toast on failure.
     */
    public static void tixian(final Context context, String money, String password,String type, final KWiListener listener) {
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/wallet/tixian?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/wallet/tixian?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Three form fields; money travels exactly as passed, e.g. "10.50".
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("money", money)
                    .addParams("password", password)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Logs the error and then toasts the connection message; the listener
                            // is not called.
                            Log.d("tag","提现："+e.toString());
                            ToastUtil.show("连接错误，请查看网络连接");

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//抢单
    public static void rushorder(final Context context, String order_id, final KWiListener listener) {
        // Posts order_id to /order/rushorder; the outcome is in the body text.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/order/rushorder?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/order/rushorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // One form field, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("order_id", order_id)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//提交订单(分享)
    public static void drivershare(final Context context,  String school_id, final KWiListener listener) {
        // Posts school_id to /driver/share; default timeouts.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/driver/share?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/driver/share?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // One form field.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("school_id", school_id)
                    .build()
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //订单揽件/已完成/置为无效  置为无效 1
    public static void deleteorder(final Context context, String order_id,String type, final KWiListener listener) {
        // Posts order_id and type to /order/deleteorder; type picks the action as described above.
        // Distinct from Deleteorder, which differs only by case and hits /shopmanage/deleteorder.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/order/deleteorder?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/order/deleteorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("order_id", order_id)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {
                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // Logs the body as received.
                            Log.d("tag","response ="+_response.toString());
                            // ret 1 plus body.
                            listener.onResult(1, _response);

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//取件
    public static void driverlist(final Context context, String order_state,final KWiListener listener) {
        // Posts order_state as a string to /driver/list; no URL logging here.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/driver/list?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/driver/list?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;

            // One form field, default timeouts.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("order_state", order_state)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//实时揽件
    public static void drivergeneral(final Context context, final KWiListener listener) {
        // Signed POST with no fields to /driver/general.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/driver/general?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/driver/general?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;

            // Empty body, default timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//取消订单
    public static void cancelgoods(final Context context, String collect_id, final KWiListener listener) {
        // Posts collect_id to /collect/cancelgoods; the collect paths take the same field name.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/collect/cancelgoods?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/collect/cancelgoods?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            kiListener = listener;

            // One form field.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("collect_id", collect_id)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //系统通知
    public static void getinfo(final Context context,String page,String pagesize,final KWiListener listener) {
        // Paged notices from /push/getinfo.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/push/getinfo?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/push/getinfo?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//最新版本号
    public static void getnew(final Context context, final KWiListener listener) {
        // Signed POST with no fields to /mine/getnew; any version comparison happens in the
        // caller.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/mine/getnew?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/mine/getnew?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //评论列表     1：带有回复的评论列表  0:无回复的评论列表
    public static void getexvalall(final Context context,String type,String page,String pagesize, final KWiListener listener) {
        // Paged comment list from /shopmanage/getexvalall; type selects the list kind as in the
        // note above.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shopmanage/getexvalall?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shopmanage/getexvalall?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Three form fields, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("type",type)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","带有回复的评论列表"+e.toString());

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//订单批量操作
    public static void Deleteorder(final Context context, String id,String type, final KWiListener listener) {
        // Posts id and type to /shopmanage/deleteorder. id is one string, so several order ids
        // have to be joined by the caller.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shopmanage/deleteorder?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shopmanage/deleteorder?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("id",id  )
                    .addParams("type",type  )
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//意见反馈
    public static void setfeedback(final Context context, String content, String email,final KWiListener listener) {
        // Posts content and email to /mine/setfeedback; neither is validated here.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/mine/setfeedback?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/mine/setfeedback?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields, default timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("content",content)
                    .addParams("email",email)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//解除微信绑定
    public static void removewx(final Context context, final KWiListener listener) {
        // Signed POST with no fields to /site/removewx; the account is identified only by key and
        // sign.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/site/removewx?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/site/removewx?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

//商品上下架
    public static void shelf(final Context context, String goods_id,String is_shelf, final KWiListener listener) {
        // Posts goods_id and is_shelf to /shopmanage/shelf; is_shelf is text such as "1" or "0"
        // chosen by the caller.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shopmanage/shelf?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shopmanage/shelf?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields, default timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id",goods_id)
                    .addParams("is_shelf",is_shelf)
                    .build()
                    .execute(new StringCallback() {

                        // Silent failure.
                        @Override
                        public void onError(Call call, Exception e) {

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //订单信息
    public static void goodscartrecomd( final Context context, final KWiListener listener) {
        // Signed POST with no fields to /order/goodscartrecomd; errors logged.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/order/goodscartrecomd?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/order/goodscartrecomd?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Empty body.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","e= "+e.toString());

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //首页信息
    public static void recommend( final Context context, final KWiListener listener) {
        // Signed POST with no fields to /shop/recommend; errors logged.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/shop/recommend?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/shop/recommend?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Empty body, default timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","首页信息= "+e.toString());

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //我的分享列表
    public static void myshare( final Context context,String page,String pagesize, final KWiListener listener) {
        // Paged list from /mine/myshare.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/mine/myshare?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/mine/myshare?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","e= "+e.toString());

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//团购信息
    public static void grouplist( final Context context,String page,String pagesize, final KWiListener listener) {
        // Paged list from /group/grouplist.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/group/grouplist?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/group/grouplist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // Two form fields, default timeouts.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","团购列表= "+e.toString());

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
//团购商品详情
    public static void groupview( final Context context,String goods_id, final KWiListener listener) {
        // Posts goods_id to /group/groupview.
        long ts = System.currentTimeMillis() / 1000;
        String tempStr = String.format("/group/groupview?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        try {
            // Sign of tempStr.
            String sign = MD5.getMD5(tempStr);
            String loginUrl = String.format(url+"/group/groupview?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), ts, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            // One form field.
            OkHttpUtils
                    .post()
                    .url(loginUrl)
                    .addParams("goods_id",goods_id)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","团购商品详情= "+e.toString());

                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Posts parent_id, pay_id and pay_type to /group/grouping. Here loginUrl first holds the
     * signing string and is then reassigned to the full request address, so after reassignment the
     * secret-bearing string is no longer referenced by it.
     */
    public static void grouping(Context context, final String parent_id, final String pay_id, final String pay_type, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/group/grouping?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        // Declared outside the try but only assigned and read inside it.
        String sign = null;
        try {
            // The first value of loginUrl is what gets signed.
            sign = MD5.getMD5(loginUrl);
            // Reassignment: from here loginUrl is the address actually requested.
            loginUrl = String.format(url+"/group/grouping?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Three form fields, default timeouts.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("parent_id", parent_id)
                    .addParams("pay_id", pay_id)
                    .addParams("pay_type", pay_type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","团购成功后的返回= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts pay_id and pay_type to /group/notgroups, using the same reuse of loginUrl as grouping.
     * The error log text matches grouping's, so the two can't be told apart by message alone.
     */
    public static void notgroups(Context context, final String pay_id, final String pay_type, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/group/notgroups?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the first value of loginUrl.
            sign = MD5.getMD5(loginUrl);
            // loginUrl now becomes the request address.
            loginUrl = String.format(url+"/group/notgroups?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("pay_id", pay_id)
                    .addParams("pay_type", pay_type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","团购成功后的返回= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts title and content to /post/new.
     */
    public static void postaddpost(Context context, final String title, final String content, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/new?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string held in loginUrl.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the full address with sign.
            loginUrl = String.format(url+"/post/new?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields, default timeouts.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("title", title)
                    .addParams("content", content)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","发帖= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged posts from /post/list filtered by type.
     */
    public static void postlist(Context context, final String type, final String page, final String pagesize, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/list?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/list?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Three form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("type", type)
                    .addParams("page", page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","帖子列表= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts id with page and pagesize to /post/view, so the replies of one post come back in
     * pages.
     */
    public static void postview(Context context, final String id, final String page, final String pagesize, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/view?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/view?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Three form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .addParams("page", page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","查看帖子= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts content and id to /post/reply; content comes first in the body.
     */
    public static void postreply(Context context, final String content, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/reply?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/reply?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("content", content)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","回复帖子= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts goods_id and parent_id to /group/setgroupnum; the count check is in the reply text.
     */
    public static void setgroupnum(Context context, final String goods_id, final String parent_id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/group/setgroupnum?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/group/setgroupnum?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("goods_id", goods_id)
                    .addParams("parent_id", parent_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","查看拼团人数是否已满= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged list from /collect/collectgoodslist.
     */
    public static void collectgoodslist(Context context, final String  page, final String  pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/collect/collectgoodslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/collect/collectgoodslist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","商品收藏列表= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as collectgoodslist against /collect/collectshoplist.
     */
    public static void collectshoplist(Context context, final String  page, final String  pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/collect/collectshoplist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/collect/collectshoplist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","店铺收藏列表= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts id to /post/addpraise.
     */
    public static void addpraise(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/addpraise?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/addpraise?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","点赞= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged list from /post/mypost with type as a third field.
     */
    public static void mypost(Context context, final String page, final String pagesize, final String type, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/mypost?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/mypost?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Three form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .addParams("type", type)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","我的帖子= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged list from /post/replylist; no post id is sent, only paging.
     */
    public static void replylist(Context context, final String page, final String pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/replylist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/replylist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","帖子的评论列表= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts post_id to /post/collection; postcancel uses id instead for its field name.
     */
    public static void collection(Context context, final String post_id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/collection?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/collection?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("post_id", post_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","帖子收藏= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts id to /post/delete.
     */
    public static void postdelete(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/delete?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/delete?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","删除帖子= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged list from /post/collectionlist.
     */
    public static void collectionlist(Context context, final String page, final String pagesize,  final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/collectionlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/collectionlist?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("page", page)
                    .addParams("pagesize", pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","帖子收藏列表= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts id to /post/cancel.
     */
    public static void postcancel(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/post/cancel?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/post/cancel?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","取消帖子收藏= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts title to /mine/helpview; the page content is chosen by that title text.
     */
    public static void helpview(Context context, final String title, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/mine/helpview?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/mine/helpview?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("title", title)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","帮助中心各项内容= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Signed POST with no fields to /order/cartnum; the count comes back inside the body text.
     */
    public static void cartnum(Context context, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/order/cartnum?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts,Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/order/cartnum?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // Empty body.
            OkHttpUtils.post().url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","获取购物车数量= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts id to /shopmanage/orderview.
     */
    public static void orderview(Context context, final String id, final KWiListener listener){
        long ts = System.currentTimeMillis()/1000;
        String loginUrl = String.format("/shopmanage/orderview?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), ts, Preference.instance(context).getSecret());
        String sign = null;
        try {
            // Signs the path string.
            sign = MD5.getMD5(loginUrl);
            // Reassigned to the request address.
            loginUrl = String.format(url+"/shopmanage/orderview?key=%s&ts=%d&sign=%s",
                    Preference.instance(context).getKey(), ts, sign);

            Log.d("tag", "loginUrl = " + loginUrl);

            kiListener = listener;
            // One form field.
            OkHttpUtils.post().url(loginUrl)
                    .addParams("id", id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","商家获取订单信息= "+e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * 我的联合币
     * @param context
     * @param listener
     */
    public static void Coin(Context context, final KWiListener listener) {
        // Signed POST with no fields to /pay/coin; loginSourcestring is the string that gets
        // signed.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/coin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        // Assigned inside the try; used only there.
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/coin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Empty body, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","我的联合币= " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付成功联合币
     * @param context
     * @param listener
     * @param pay_id
     */
    public static void coinwin(Context context, String pay_id,final KWiListener listener) {
        // Posts pay_id to /pay/coinwin.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/coinwin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/coinwin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // One form field.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("pay_id",pay_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","支付成功后返回联合币: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 提现到支付宝
     * @param context
     * @param listener
     */
    public static void transfer(Context context,String money,String password,final KWiListener listener) {
        // Posts money and password to /pay/transfer. Like tixian it toasts on failure; money is a
        // string passed as given.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/transfer?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/transfer?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("money",money)
                    .addParams("password",password)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Logs the error, then shows the connection toast; no callback.
                            Log.d("tag","提现到支付宝: " + e.toString());
                            ToastUtil.show("连接错误，请查看网络连接");
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 解除支付宝
     * @param context
     * @param listener
     */
    public static void removeali(Context context, final KWiListener listener) {
        // Signed POST with no fields to /site/removeali.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/site/removeali?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/site/removeali?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Empty body.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","解绑支付宝: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付宝授权信息
     * @param context
     * @param listener
     * @param auth_code
     * @param alipay_open_id
     */
    public static void alipaylogin(Context context,String auth_code,String alipay_open_id, final KWiListener listener) {
        // Posts auth_code and alipay_open_id to /pay/alilogin; the path name differs from the
        // method name.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/pay/alilogin?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/pay/alilogin?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("auth_code",auth_code)
                    .addParams("alipay_open_id",alipay_open_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","支付宝授权信息: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 支付后商品展示列表
     * @param context
     * @param listener
     */
    public static void goodshow(Context context, String page,String pagesize,final KWiListener listener) {
        // Paged list from /shop/goodshow.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/goodshow?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/goodshow?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","支付后商品展示列表: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 颜色分类
     * @param context
     * @param listener
     * @param goods_id
     * @param attribute
     */
    public static void goodsattr(Context context, String goods_id, String attribute,final KWiListener listener) {
        // Posts goods_id and the attribute argument to /shop/goodsattr. The attribute is sent
        // under the field name attr_id, not attribute.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/goodsattr?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/goodsattr?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("goods_id",goods_id)
                    .addParams("attr_id",attribute)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","颜色分类: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 属性分类
     * @param context
     * @param listener
     */
    public static void goodsattribute(Context context,String page,String pagesize, final KWiListener listener) {
        // Paged list from /shop/goodsattribute; no goods id is sent.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/goodsattribute?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/goodsattribute?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","属性分类: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * 联合币账变
     * @param context
     * @param listener
     * @param type
     */
    public static void coinbill(Context context, String type,String page,String pagesize, final KWiListener listener) {
        // Paged entries from /wallet/coinbill filtered by type.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/wallet/coinbill?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/wallet/coinbill?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Three form fields, default timeouts.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("type",type)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联合币账单: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**--------------------------联盟商家------------------------------*/
    /**
     * 联盟商家列表
     * @param context
     * @param listener
     * @param keyword 关键词搜索
     * @param category_id 筛选分类
     * @param km 距离查询
     * @param sort 排序查询
     * @param screen 最新最热查询
     * @param lng 经度查询
     * @param lat
     * @param page
     * @param pagesize
     */
    public static void sellerlist(Context context,String keyword,String category_id,String km,String sort,
                                  String screen,String lng,String lat,String page,String pagesize, final KWiListener listener) {
        // Seller list from /seller/sellerlist with nine string fields: keyword, category_id, km,
        // sort, screen, lng, lat, page and pagesize. Coordinates and distance are text formatted
        // by the caller, e.g. "116.4" and "5".
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/sellerlist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/sellerlist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Nine form fields; none enters the sign.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("keyword",keyword)
                    .addParams("category_id",category_id)
                    .addParams("km",km)
                    .addParams("sort",sort)
                    .addParams("screen",screen)
                    .addParams("lng",lng)
                    .addParams("lat",lat)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联盟商家列表: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家分类
     * @param context
     * @param listener
     */
    public static void category(Context context, final KWiListener listener) {
        // Signed POST with no fields to /seller/category.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/category?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/category?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Empty body.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联盟分类列表: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 联盟商家详情
     * @param context
     * @param listener
     */
    public static void seller(Context context,String seller_id, final KWiListener listener) {
        // Posts seller_id to /seller/seller.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/seller?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/seller?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // One form field.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("seller_id",seller_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联盟商家详情: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 联盟商家详情
     * @param context
     * @param listener
     */
    public static void search(Context context,String seller_id, final KWiListener listener) {
        // Posts seller_id to /seller/search; the request shape matches seller apart from the path,
        // and its error log text is the same as seller's.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/seller/search?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/seller/search?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // One form field.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("seller_id",seller_id)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联盟商家详情: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**--------------------------联合商品------------------------------*/

    /**
     * 联合商品分类列表
     * @param context
     * @param listener
     * @param page
     * @param pagesize
     */
    public static void parent(Context context,String category_id,String page,String pagesize, final KWiListener listener) {
        // Paged list from /shop/parent filtered by category_id.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/parent?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/parent?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Three form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("category_id",category_id)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","商品分类数据: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 商品二级分类
     * @param context
     * @param listener
     */
    public static void twoParent(Context context, final KWiListener listener) {
        // Signed POST with no fields to /shop/parenttwo; the path name differs from the method
        // name.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shop/parenttwo?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shop/parenttwo?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Empty body.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","商品二级分类: " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**--------------------------联合商城------------------------------*/
    /**
     * 联合商城商品列表
     * @param context
     * @param listener
     * @param page
     * @param pagesize
     */
    public static void convertRecommend(Context context,String page,String pagesize, final KWiListener listener) {
        // Paged list from /convert/recommend.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/convert/recommend?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/convert/recommend?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Two form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联合商城商品列表= " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 联合商城更多商品列表
     * @param context
     * @param listener
     * @param category_id
     * @param page
     * @param pagesize
     */
    public static void convertGoodslist(Context context,String category_id,String page,String pagesize, final KWiListener listener) {
        // Paged list from /convert/goodslist filtered by category_id.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/convert/goodslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/convert/goodslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Three form fields.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .addParams("category_id",category_id)
                    .addParams("page",page)
                    .addParams("pagesize",pagesize)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","联合商城更多商品列表= " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 物流公司列表
     * @param context
     * @param listener
     */
    public static void expresslist(Context context,final KWiListener listener) {
        // Signed POST with no fields to /shopmanage/expresslist.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/shopmanage/expresslist?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/shopmanage/expresslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // Empty body.
            OkHttpUtils.post()
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","物流公司列表= " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看物流信息
     * @param context
     * @param listener
     */
    public static void logisticsinfo(Context context,String id,final KWiListener listener) {
        // Posts id to /order/logisticsinfo; the param is added before url on the builder.
        long timestamp = System.currentTimeMillis() / 1000;
        String loginSourcestring = String.format("/order/logisticsinfo?key=%s&ts=%d&secret=%s",
                Preference.instance(context).getKey(), timestamp, Preference.instance(context).getSecret());
        String sign;
        try {
            // Sign of loginSourcestring.
            sign = MD5.getMD5(loginSourcestring);
            String loginUrl = String.format(url + "/order/logisticsinfo?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey()
                    , timestamp, sign);

            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            // One form field, default timeouts.
            OkHttpUtils.post()
                    .addParams("id",id)
                    .url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            // Log only.
                            Log.d("tag","查看物流信息= " + e.toString());
                        }
                        @Override
                        public void onResponse(String _response) {
                            // ret 1 plus body.
                            listener.onResult(1, _response);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
