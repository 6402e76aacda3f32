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
	public static KWiListener kiListener;
	public static String url = "http://api.shop.example";
	private Context context;

	public HttpUtil(Context context) {
		this.context = context;
	}

	// 将结果交给当前的监听器，然后清除它
	public void onLoginResult(int ret, Object msg) {
		if (kiListener != null) {
			kiListener.onResult(ret, msg);
		}
		kiListener = null;
	}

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
					@Override
					public void onError(Call call, Exception e) {
						ToastUtil.show("连接错误，请查看网络连接");
						Log.d("tag", "获取key和secret" + e.toString());
					}

					@Override
					public void onResponse(String response) {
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
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/site/login?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            Log.d("tag", "loginUrl = " + loginUrl);
            OkHttpUtils.post().url(loginUrl)
                    .addParams("username", phone_num)//手机号
                    .addParams("password", passWord)//密码
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "登录" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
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
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/site/signup?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            Log.d("tag", "loginUrl = " + loginUrl);

            OkHttpUtils.post().url(loginUrl)
                    .addParams("username", username)//手机号
                    .addParams("password", passWord)//密码
                    .addParams("code", code)//验证码
                    .addParams("invite_code", invite_code)//邀请码

                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "注册" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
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

        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/site/logout?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

            OkHttpUtils.post().url(loginUrl)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            ToastUtil.show("退出异常");
                            Log.d("tag", "退出登录" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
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
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/site/smssignup?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("mobile", mobile)//手机号
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.d("tag", "短信验证码" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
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
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/shop/goodscategory?parent_id=%d&key=%s&ts=%d&sign=%s", parent_id, Preference.instance(context).getKey(), time, sign);

            kiListener = listener;
            Log.d("tag", "url:" + loginUrl);
            OkHttpUtils.get() //
                    .url(loginUrl) //baseurl
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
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

        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/turn/imgturn?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl =" + loginUrl);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("location", String.valueOf(Integer.parseInt(String.valueOf(location))))//location
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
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

        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/turn/infoturn?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("location", String.valueOf(Integer.parseInt(String.valueOf(location))))//location
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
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
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shop/queryrecommend?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("goods_category_id", String.valueOf(Integer.parseInt(String.valueOf(goods_category_id))))
                    .addParams("brand", brand)
                    .addParams("provider", provider)
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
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
        try {
            String sign = MD5.getMD5(login);
            String loginUrl = String.format(url + "/shop/recommendcreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            OkHttpUtils.post().url(loginUrl)
                    .addParams("goods_category_id", String.valueOf(Integer.parseInt(String.valueOf(goods_category_id))))
                    .addParams("brand", brand)
                    .addParams("provider", provider)
                    .build()
                    .connTimeOut(10000)//连接超时时间
                    .readTimeOut(10000)//读取超时时间
                    .writeTimeOut(10000)//写入超时时间
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                        }

                        @Override
                        public void onResponse(String response) {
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
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/shop/certification?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            Log.d("tag", "loginUrl = " + loginUrl);
            kiListener = listener;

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
                            Log.d("tag", "身份验证" + e.toString());
                        }

                        @Override
                        public void onResponse(String response) {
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
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/shop/goodscreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			kiListener = listener;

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
					.addParams("img_total", String.valueOf(Integer.parseInt(String.valueOf(img_total))))//图片总数
					.addParams("img1", img1)// 商品图片
					.build()
					.connTimeOut(10000)//连接超时时间
					.readTimeOut(10000)//读取超时时间
					.writeTimeOut(10000)//写入超时时间
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Log.d("tag", "message = " + e.getMessage());
						}

						@Override
						public void onResponse(String response) {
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
        try {
            String sign = MD5.getMD5(login);
            final String loginUrl = String.format(url + "/shop/goodslist?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
            kiListener = listener;
            Log.d("tag", "加密后url:" + loginUrl);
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
                            Log.d("tag", "商品列表：" + e.toString());
                        }

                        @Override
                        public void onResponse(String _response) {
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
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/shop/goodsitem?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			Log.d("tag", "loginUrl = " + loginUrl);
			kiListener = listener;
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_id", String.valueOf(Integer.parseInt(String.valueOf(goods_id))))// 商品id
					.addParams("type", type)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Log.d("tag", "商品详情：" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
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
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/order/addgoodscart?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			Log.d("tag", "url:" + loginUrl);
			kiListener = listener;
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_id", String.valueOf(Integer.parseInt(String.valueOf(goods_id))))
					.addParams("num", String.valueOf(Integer.parseInt(String.valueOf(num))))
					.addParams("type", type)
					.addParams("remarks", remarks)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Log.d("tag", "加入购物车:" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
							listener.onResult(1, _response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void orderoncecreate(Context context,int goods_id,String goods_num,
									   String equipment,String address_id,String back_type,String is_group,
									   String type,String remarks, final KWiListener listener){
		//获取当前的时间戳
		long time = System.currentTimeMillis() / 1000;
		//加密或的sign
		final String login = String.format("/order/orderoncecreate?key=%s&ts=%d&secret=%s", Preference.instance(context).getKey(), time, Preference.instance(context).getSecret());
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/order/orderoncecreate?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			Log.d("tag", "url:" + loginUrl);
			kiListener = listener;
			OkHttpUtils.post().url(loginUrl)
					.addParams("goods_id", String.valueOf(Integer.parseInt(String.valueOf(goods_id))))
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
							Log.d("tag", "立即下单=" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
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
		try {
			String sign = MD5.getMD5(login);
			final String loginUrl = String.format(url + "/order/viewgoodscart?key=%s&ts=%d&sign=%s", Preference.instance(context).getKey(), time, sign);
			kiListener = listener;
			OkHttpUtils.get().url(loginUrl)
					.build()
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e) {
							Log.d("tag", "购物车" + e.toString());
						}

						@Override
						public void onResponse(String _response) {
							listener.onResult(1, _response);
						}

					});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface KWiListener {
		void onResult(int ret, Object msg);
	}
}
