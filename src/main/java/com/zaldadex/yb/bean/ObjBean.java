/*
 * Flat holder for the single obj payload of many responses. Each response fills its own fields,
 * and everything else keeps its Java default: null for strings and lists, 0 for ints. Several
 * names repeat ListBean's but with other types: sale_num and is_promotion are text here and ints
 * there, while shop_id is an int here and text there. Fixed-key image sets live in the nested
 * GoodsAllImgBean, used for both goods and seller pictures, and in UserImgBean. Setters cover the
 * goods, group, address, shop, payment and QR fields, plus is_collection, latitude and longitude.
 */
package com.zaldadex.yb.bean;

import java.util.List;

/**
 * Root 的 "obj"
 */
public class ObjBean {
    // 商品详情（shop/goodsitem、group/groupview、datum/marketingshopping）
    private int id;
    private String goods_name;
    private String goods_img;
    private String type;
    /**
     * price, union_coin and primeval_price are text and need parsing before arithmetic.
     * Double.parseDouble throws on null, so an absent price fails at that point.
     */
    private String price;
    private String union_coin;
    private String primeval_price;
    private String spec;
    /**
     * Stock kept as text. Comparing it with a chosen quantity needs Integer.parseInt, which throws
     * on null or on text such as "10.0".
     */
    private String inventory;
    /**
     * A shipping charge kept as text, parsed like price before any sum.
     */
    private String carriage;
    private String delivesress;
    private String description;
    /**
     * Text here, but an int in ListBean.
     */
    private String sale_num;
    private String comment_count;
    private String ad;
    /**
     * A text flag here, but ListBean.is_promotion is an int, so the two are tested differently.
     */
    private String is_promotion;
    /**
     * Has a setter, so the flag can be changed in place on the loaded object. The post flag is the
     * separate is_collection field.
     */
    private String is_collect;
    private String back_type;
    private String share_url;
    private String mp4_url;
    private String details1;
    /**
     * An int that is 0 when absent, while ListBean.shop_id is text.
     */
    private int shop_id;
    private String shop_name;
    private String shop_mobile;
    private String customer_mobile;
    /**
     * A nested holder with exactly four image slots. The holder itself is null when absent, and
     * any slot inside it may be null as well, so both levels need checks.
     */
    private GoodsAllImgBean goods_all_img;
    /**
     * A list of single-image entries; null when the response has none.
     */
    private List<GoodsListImg> goods_list_img;

    // 团购（group/groupview、group/grouping、group/notgroups）
    private String group_price;
    /**
     * Group size as text. Comparing it with num means parsing both first.
     */
    private String group_num;
    private String start_time;
    /**
     * Kept as text, like start_time, so any time arithmetic has to parse it first.
     */
    private String end_time;
    private String num;
    /**
     * The open groups, each a Group with its own id, avatar and end time; null when absent.
     */
    private List<Group> group;
    /**
     * Member avatars, each entry holding one img0 value.
     */
    private List<UserImgBean> user_img;

    // 默认收货地址（mine/addresslist）
    private String relation_name;
    private String relation_tel;
    private String address;

    // 店铺（shopmanage/index、shopmanage/store）
    private String shop_logo;
    /**
     * Shared by the shop and post groups, so its meaning depends on the response.
     */
    private String create_time;
    /**
     * Text, with a setter like the other shop fields.
     */
    private String rate;
    private String introduce;
    /**
     * An int rating that is 0 when absent.
     */
    private int star;

    // 今日数字（shopmanage/index：成交额、访客数、订单数；drivermanage/index 的成交额是 today_volume）
    private String today_deal;
    /**
     * All the today figures are text, today_volume included, so totals and comparisons need
     * parsing.
     */
    private String today_visit;
    private String today_order;
    private String today_volume;

    // 订单的收货人（shopmanage/orderview）：relation_name、relation_tel、address 见上
    private String postcode;

    // 支付（pay/prepay、pay/coinwin）
    private String orderinfo;
    /**
     * The fields from appid to sign are all text. timestamp is text too, so any numeric use of it
     * needs parsing.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    private String sign;
    /**
     * An amount kept as text, with a setter like the rest of the payment fields.
     */
    private String total;
    private String imgUrl;

    // 二维码（site/getqrcode）
    private String url;

    // 物流（order/logisticsinfo）
    private String express_number;
    /**
     * Courier name and number are text with getters only. state is text too, unlike
     * ListBean.state, which is an int.
     */
    private String express_name;
    private String state;
    /**
     * Logistics steps use the Reply type, the same class as the post replies below, so both lists
     * share one set of fields.
     */
    private List<Reply> parent;

    // 帖子（post/view）：create_time 见上；head_img 是 mine/baseinfo 的头像，
    // content 也是 turn/videoturn 的视频地址
    private String title;
    private String content;
    private String user_name;
    private String head_img;
    private String is_collection;
    /**
     * The same Reply type as parent; null when the post has no replies value.
     */
    private List<Reply> reply;
    /**
     * Typed as PostImg, while list entries use the Imgs subclass.
     */
    private List<PostImg> post_img;

    // 二级分类（shop/parenttwo）
    private List<Category> category;

    // 联盟商家（seller/seller）：address、introduce、start_time、end_time 见上；
    // latitude、longitude 也是 UnionActivity 存的定位
    private String seller_name;
    /**
     * Opening hours as a single text value, shared with the school group.
     */
    private String business_time;
    /**
     * The same four-slot type as goods_all_img, so the same null checks apply.
     */
    private GoodsAllImgBean seller_all_img;
    /**
     * Text with setters, unlike the getter-only coordinates in ListBean. Parse to double before
     * use; parsing fails on null.
     */
    private String latitude;
    private String longitude;

    // 驾校（driver/schoolview）：address、business_time、latitude、longitude 见上
    private String school_name;
    private String school_logo;
    /**
     * A phone number as text, with no format check here.
     */
    private String tele;
    private String brand_remark;

    // 钱包（wallet/index）：booked 是总收入
    private String booked;
    /**
     * balance and booked are text, so any comparison against them needs parsing first.
     */
    private String balance;
    private String bank_card;

    // 支付宝授权（pay/alilogin）：交给 AuthTask.authV2 的授权串
    private String info;

    // 个人信息（mine/baseinfo）：head_img 见上
    private String name;

    // 我的公司（mine/myemployeecount）：count 直属人数，allcount 全部人数，is_top 为 "1" 时 allcount 算全部成员，否则算直属二级
    private String count;
    private String allcount;
    /**
     * A text flag that decides how allcount is read, so both values have to come from the same
     * response.
     */
    private String is_top;

    // 商品详情

    public int getId() {
        // 0 when absent, which cannot be told apart from a real id of 0.
        return id;
    }

    public void setId(int id) {
        // Overwrites the int id; nothing else here changes with it.
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnion_coin() {
        return union_coin;
    }

    public void setUnion_coin(String union_coin) {
        this.union_coin = union_coin;
    }

    public String getPrimeval_price() {
        return primeval_price;
    }

    public void setPrimeval_price(String primeval_price) {
        this.primeval_price = primeval_price;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getCarriage() {
        return carriage;
    }

    public void setCarriage(String carriage) {
        this.carriage = carriage;
    }

    public String getDelivesress() {
        return delivesress;
    }

    public void setDelivesress(String delivesress) {
        this.delivesress = delivesress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSale_num() {
        return sale_num;
    }

    public void setSale_num(String sale_num) {
        this.sale_num = sale_num;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getIs_promotion() {
        return is_promotion;
    }

    public void setIs_promotion(String is_promotion) {
        this.is_promotion = is_promotion;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getBack_type() {
        return back_type;
    }

    public void setBack_type(String back_type) {
        this.back_type = back_type;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getMp4_url() {
        return mp4_url;
    }

    public void setMp4_url(String mp4_url) {
        this.mp4_url = mp4_url;
    }

    public String getDetails1() {
        return details1;
    }

    public void setDetails1(String details1) {
        this.details1 = details1;
    }

    public int getShop_id() {
        // 0 when the response sent no shop id.
        return shop_id;
    }

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public void setShop_mobile(String shop_mobile) {
        this.shop_mobile = shop_mobile;
    }

    public String getCustomer_mobile() {
        return customer_mobile;
    }

    public void setCustomer_mobile(String customer_mobile) {
        this.customer_mobile = customer_mobile;
    }

    public GoodsAllImgBean getGoods_all_img() {
        // Returns the stored holder. Callers reading img1 to img4 must first check it for null.
        return goods_all_img;
    }

    public void setGoods_all_img(GoodsAllImgBean goods_all_img) {
        this.goods_all_img = goods_all_img;
    }

    public List<GoodsListImg> getGoods_list_img() {
        // Returns the stored list object, which is null when unset.
        return goods_list_img;
    }

    public void setGoods_list_img(List<GoodsListImg> goods_list_img) {
        this.goods_list_img = goods_list_img;
    }

    // 团购

    public String getGroup_price() {
        return group_price;
    }

    public void setGroup_price(String group_price) {
        this.group_price = group_price;
    }

    public String getGroup_num() {
        return group_num;
    }

    public void setGroup_num(String group_num) {
        this.group_num = group_num;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<Group> getGroup() {
        // Returns the stored list object, so edits to it show through this bean.
        return group;
    }

    public void setGroup(List<Group> group) {
        this.group = group;
    }

    public List<UserImgBean> getUser_img() {
        // Null when no avatars were sent; each entry is read through getImg0.
        return user_img;
    }

    public void setUser_img(List<UserImgBean> user_img) {
        this.user_img = user_img;
    }

    // 默认收货地址

    public String getRelation_name() {
        return relation_name;
    }

    public void setRelation_name(String relation_name) {
        this.relation_name = relation_name;
    }

    public String getRelation_tel() {
        return relation_tel;
    }

    public void setRelation_tel(String relation_tel) {
        this.relation_tel = relation_tel;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // 店铺

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    // 支付

    public String getOrderinfo() {
        return orderinfo;
    }

    public void setOrderinfo(String orderinfo) {
        this.orderinfo = orderinfo;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    // 二维码

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // 物流

    public String getExpress_number() {
        return express_number;
    }

    public String getExpress_name() {
        return express_name;
    }

    public String getState() {
        return state;
    }

    public List<Reply> getParent() {
        // Null when the response has no parent value.
        return parent;
    }

    // 帖子

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(String is_collection) {
        this.is_collection = is_collection;
    }

    public List<Reply> getReply() {
        return reply;
    }

    public List<PostImg> getPost_img() {
        return post_img;
    }

    // 二级分类

    public List<Category> getCategory() {
        // Null when the response has no category value.
        return category;
    }

    // 联盟商家

    public String getSeller_name() {
        return seller_name;
    }

    public String getBusiness_time() {
        return business_time;
    }

    /**
     * 商家的四张图，同 goods_all_img："seller_all_img":{"img1":..,"img4":..}
     */
    public GoodsAllImgBean getSeller_all_img() {
        // Returns the stored holder, which may be null, and each slot inside it may be null as
        // well.
        return seller_all_img;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    // 驾校

    public String getSchool_name() {
        return school_name;
    }

    public String getSchool_logo() {
        return school_logo;
    }

    public String getTele() {
        return tele;
    }

    public String getBrand_remark() {
        return brand_remark;
    }

    // 钱包

    public String getBooked() {
        return booked;
    }

    public String getBalance() {
        return balance;
    }

    public String getBank_card() {
        return bank_card;
    }

    // 今日数字

    public String getToday_deal() {
        return today_deal;
    }

    public String getToday_visit() {
        return today_visit;
    }

    public String getToday_order() {
        return today_order;
    }

    public String getToday_volume() {
        return today_volume;
    }

    // 订单的收货人

    public String getPostcode() {
        return postcode;
    }

    // 支付宝授权

    public String getInfo() {
        return info;
    }

    // 个人信息

    public String getName() {
        return name;
    }

    // 我的公司

    public String getCount() {
        // The direct headcount as text, so it needs parsing before arithmetic.
        return count;
    }

    public String getAllcount() {
        // Its meaning depends on is_top from the same object.
        return allcount;
    }

    public String getIs_top() {
        return is_top;
    }

    /**
     * 商品的四张图 "goods_all_img":{"img1":..,"img4":..}
     */
    public static class GoodsAllImgBean {
        /**
         * The four slots are independent: a holder with only img1 filled returns null from getImg2
         * through getImg4.
         */
        private String img1;
        private String img2;
        private String img3;
        private String img4;

        public String getImg1() {
            return img1;
        }

        /**
         * Each setter fills one slot and leaves the others as they were.
         */
        public void setImg1(String img1) {
            this.img1 = img1;
        }

        public String getImg2() {
            return img2;
        }

        public void setImg2(String img2) {
            this.img2 = img2;
        }

        public String getImg3() {
            return img3;
        }

        public void setImg3(String img3) {
            this.img3 = img3;
        }

        public String getImg4() {
            return img4;
        }

        public void setImg4(String img4) {
            this.img4 = img4;
        }
    }

    /**
     * 参团成员的头像 "user_img":[{"img0":..}]
     */
    public static class UserImgBean {
        /**
         * The key starts at 0 here, while GoodsAllImgBean's keys start at img1.
         */
        private String img0;

        public String getImg0() {
            return img0;
        }

        public void setImg0(String img0) {
            this.img0 = img0;
        }
    }
}
