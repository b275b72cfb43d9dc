/*
 * Builds the request URLs and route strings for a shop web API served from a single api.php
 * endpoint, where the route travels in the r query parameter. Methods ending in Url return
 * complete addresses that already carry the app code and the token read from AppSettings at call
 * time. Methods ending in Path return only the route, for callers to combine elsewhere. tokenUrl
 * alone carries no token and sends a timestamp and a signature instead. Methods that take a
 * parameter list pass it through appendParams, which adds URI-encoded query values after the fixed
 * part.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import desire.MD5Util;

import java.util.List;

import org.apache.http.NameValuePair;

public class ApiUrlBuilder {

    /**
     * Shared instance created lazily by getInstance; the constructor is also public, so callers
     * can make separate instances that do not share it.
     */
    private static ApiUrlBuilder instance = null;
    /**
     * Used only to reach AppSettings for the token and city each time a URL is built.
     */
    private Context context;

    public ApiUrlBuilder(Context context) {
        this.context = context;
    }

    public static ApiUrlBuilder getInstance(Context context) {
        // Only the first call creates the instance, so the Context passed on later calls is
        // ignored and the one from the first call is kept.
        if (instance == null) {
            instance = new ApiUrlBuilder(context);
        }
        return instance;
    }

    /**
     * Adds each pair as &name=value after the given URL, which must already hold a query string
     * because the first pair also starts with &. Names are added as given and only values go
     * through Uri.encode. A null or empty list returns the URL unchanged. Example: pairs page=2
     * and q=a b turn url into url&page=2&q=a%20b.
     */
    private String appendParams(List<NameValuePair> params, String url) {
        if (params != null && !params.isEmpty()) {
            String paramsUrl = "";
            for (int i = 0; i < params.size(); i++) {
                paramsUrl += "&" + params.get(i).getName() + "=" + Uri.encode(params.get(i).getValue());
            }
            return url + paramsUrl;
        }
        return url;
    }

    // token request Url
    public String tokenUrl() {
        // Seconds, not milliseconds, and the same value goes into both the time parameter and the
        // signed string, so the two always match.
        long timestamp = System.currentTimeMillis() / 1000L;
        // The sign is the MD5 of the timestamp, a colon and a fixed code string, lowercased.
        return "http://www.shop.example/api.php?r=/token/get&appcode=APP_CODE_PLACEHOLDER&time=" + timestamp
                + "&sign="
                + MD5Util.md5(timestamp + ":APP_CODE_PLACEHOLDER/APP_SECRET_PLACEHOLDER").toLowerCase();
    }

    // token
    private String getToken() {
        // Read from AppSettings on every call rather than cached, so each URL built after the
        // stored token changes carries the new one; a URL string built earlier keeps the old
        // token.
        return AppSettings.getInstance(context).getToken();
    }

    // city
    private String getCity() {
        // Also read fresh each time; only productListUrl and geoUrl send it.
        return AppSettings.getInstance(context).getCity();
    }

    public String memberInfoUrl() {
        return "http://www.shop.example/api.php?r=/member/info&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    /**
     * Path methods return only the route part, in the same form the Url methods put after r=, and
     * add no host, app code or token.
     */
    public String signinPath() {
        return "/signin/signin";
    }

    public String addressListPath() {
        return "/address/mine";
    }

    public String addressInfoPath() {
        return "/address/info";
    }

    public String addressSavePath() {
        return "/address/save";
    }

    public String addressDeletePath() {
        return "/address/delete";
    }

    public String expressListPath() {
        return "/express/all";
    }

    public String couponListPath() {
        return "/coupon/mine";
    }

    public String couponInfoPath() {
        return "/coupon/info";
    }

    public String couponCheckUrl() {
        return "http://www.shop.example/api.php?r=/coupon/ckcoupon&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String vcodeUrl() {
        return "http://www.shop.example/api.php?r=/prize/getvcode&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String vfCodeSendPath() {
        return "/account/vfsend";
    }

    public String checkVcodeUrl() {
        return "http://www.shop.example/api.php?r=/prize/checkvcode&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String prizeInitUrl() {
        return "http://www.shop.example/api.php?r=/prize/iniz&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String prizeResultUrl() {
        return "http://www.shop.example/api.php?r=/prize/presult&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String prizeListUrl() {
        return "http://www.shop.example/api.php?r=/prize/plist&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String paymentListPath() {
        return "/payment/all";
    }

    public String codPaymentPath() {
        return "/payment/cod";
    }

    public String kuaibillPaymentPath() {
        return "/payment/kuaibillmobile";
    }

    public String yeepayPaymentPath() {
        return "/payment/yeepay";
    }

    public String adPath() {
        return "/ad/d0";
    }

    public String verifyPaymentUrl() {
        // Like the login, register, order, wallet and gateway URLs, this one uses https, while
        // most others use http.
        return "https://www.shop.example/api.php?r=/payment/verify&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    public String orderInfoPath() {
        return "/order/info";
    }

    public String versionUrl() {
        // The build parameter is a fixed value sent with every version query.
        return "http://www.shop.example/api.php?r=/version/query&appcode=APP_CODE_PLACEHOLDER&token=" + getToken() + "&build=20150507";
    }

    public String feedbackPath() {
        return "/feedback/dofeedback";
    }

    public String contactInfoUrl() {
        return "http://www.shop.example/api.php?r=/contact/info&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // login Url
    public String loginUrl() {
        return "https://www.shop.example/api.php?r=/account/login&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // Tencent login Url
    public String tencentLoginUrl() {
        return "https://www.shop.example/api.php?r=/account/tencentlogin&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // login Phone
    public String phoneLoginUrl() {
        return "https://www.shop.example/api.php?r=/account/phone&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // updatePasswordPath Url
    public String updatePasswordPath() {
        return "/member/updatepassword";
    }

    // register Url
    public String registerPhonePath() {
        return "/account/register_phone";
    }

    // register Url
    public String registerUrl() {
        return "https://www.shop.example/api.php?r=/account/register&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // logout Url
    public String logoutUrl() {
        return "http://www.shop.example/api.php?r=/account/logout&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // 获取产品详情
    public String productInfoPath() {
        return "/product/info";
    }

    // 查看团购
    public String productListUrl(List<NameValuePair> params) {
        // Fixed parts come first: the rps-fields list of wanted fields, then the current city.
        // Caller pairs are appended after them through appendParams.
        return appendParams(params, "http://www.shop.example/api.php?r=/product/all&appcode=APP_CODE_PLACEHOLDER&token=" + getToken() + "&rps-fields=cuts,id,category,city,rebate_money,limit_level,city_place_region,city_place_street,name,flag,price,nowprice,img,imgs,intro,tags,begintime,overtime,time_remain,type,discount,sells_count,succ_buyers,surplus,gdistance,favorite,time_remain,is_countdown" + "&city=" + getCity());
    }

    // 创建订单
    public String createOrderUrl(List<NameValuePair> params) {
        return appendParams(params, "https://www.shop.example/api.php?r=/order/create&appcode=APP_CODE_PLACEHOLDER&token=" + getToken());
    }

    // 提交订单
    public String putOrderUrl(List<NameValuePair> params) {
        return appendParams(params, "https://www.shop.example/api.php?r=/order/put&appcode=APP_CODE_PLACEHOLDER&token=" + getToken());
    }

    // wallet
    public String walletUrl(String sn) {
        // sn is appended as given, without Uri.encode, unlike values passed through appendParams.
        return "https://www.shop.example/api.php?r=/payment/wallet&appcode=APP_CODE_PLACEHOLDER&token=" + getToken() + "&order=" + sn;
    }

    // paymentHelpUrl
    public String paymentHelpUrl() {
        return "http://www.shop.example/api.php?r=/payment/help&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // gateway Url
    public String gatewayUrl(List<NameValuePair> params) {
        return appendParams(params, "https://www.shop.example/api.php?r=/payment/gateway&appcode=APP_CODE_PLACEHOLDER&token=" + getToken());
    }

    // rebatePercent
    public String rebatePercentPath() {
        return "/rebate/getpercent";
    }

    // rebateSumList
    public String rebateSumListPath() {
        return "/rebate/getsumlist";
    }

    // rebateAnybodyList
    public String rebateAnybodyListPath() {
        return "/rebate/getanybodylist";
    }

    public String favoriteListPath() {
        return "/member/favoritelist";
    }

    // favorite list Url
    public String favoriteListUrl(List<NameValuePair> params) {
        // Built from favoriteListPath, so this URL and path-based callers always use the same
        // route.
        return appendParams(params, "http://www.shop.example/api.php?r=" + favoriteListPath() + "&appcode=APP_CODE_PLACEHOLDER&token=" + getToken());
    }

    public String addFavoritePath() {
        return "/member/addfavorite";
    }

    public String lotteryPath() {
        return "/hongbao/lottery";
    }

    public String delFavoritePath() {
        return "/member/delfavorite";
    }

    public String hotCatalogPath() {
        return "/catalog/hot";
    }

    public String hotProductPath() {
        return "/product/hot";
    }

    public String recommendProductPath() {
        return "/product/recommend";
    }

    public String commentListPath() {
        return "/comment/all";
    }

    public String commentSavePath() {
        return "/comment/save";
    }

    public String sellerListPath() {
        return "/seller/all";
    }

    public String sellerInfoPath() {
        return "/seller/info";
    }

    // city list Url
    public String citysUrl() {
        return "http://www.shop.example/api.php?r=/place/citys&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // geo Url
    public String geoUrl() {
        return "http://www.shop.example/api.php?r=/place/geo&appcode=APP_CODE_PLACEHOLDER&token=" + getToken() + "&city=" + getCity();
    }

    // sort keys Url
    public String sortKeysUrl() {
        return "http://www.shop.example/api.php?r=/sort/keys&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // 我的单
    public String myOrderUrl(List<NameValuePair> params) {
        // The rps-join value is percent-encoded by hand and does not go through Uri.encode, so
        // edits to it must keep that encoding; caller pairs are appended after it.
        return appendParams(params, "http://www.shop.example/api.php?r=/order/mine&appcode=APP_CODE_PLACEHOLDER&token=" + getToken()
                + "&rps-join=(/product/info)map(productid%3Eid%7E%3Eproduct)in[flag,name,img,favorite,price,nowprice,type,intro,weight,weightunit,time_remain,gdistance,surplus,is_countdown]");
    }

    // catalog Url
    public String catalogMixedUrl() {
        return "http://www.shop.example/api.php?r=/catalog/mixed&appcode=APP_CODE_PLACEHOLDER&token=" + getToken();
    }

    // banner Url
    public String bannerImageUrl(String id) {
        // Asks for the image at a fixed 450 by 268 size; id is appended without encoding.
        return "http://www.shop.example/api.php?r=/image/get&appcode=APP_CODE_PLACEHOLDER&token=" + getToken() + "&width=450" + "&height=268" + "&view=image&id=" + id;
    }

    // thumb Url
    public String thumbImageUrl(String id) {
        // Same image route as bannerImageUrl, but at the smaller fixed 265 by 160 size.
        return "http://www.shop.example/api.php?r=/image/get&appcode=APP_CODE_PLACEHOLDER&token=" + getToken() + "&width=265" + "&height=160" + "&view=image&id=" + id;
    }

    // 专场
    public String specialListPath() {
        return "/special/all";
    }

    // 专场详情
    public String specialInfoPath() {
        return "/special/one";
    }

}
