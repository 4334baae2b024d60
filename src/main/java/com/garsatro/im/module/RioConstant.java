/*
 * Holds app-wide constants and builds the country dialing-code lists that callers show or parse. A
 * static initializer turns the size-to-code table into a sorted size list and records its smallest
 * size. getCountryCodes reads the country of the current configuration's locale and hands back one
 * of two lists. The two lists hold the same codes in the same order, with names written in
 * traditional or in simplified Chinese characters. Each list is filled on first request and kept
 * in a public static field, so later calls return that same instance.
 */
package com.garsatro.im.module;

import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Environment;
import android.text.TextUtils;
import android.util.SparseArray;

import com.garsatro.im.RioApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * All members are static and the class keeps no instance state, so callers reach everything
 * through the class name.
 */
public class RioConstant {

    /**
     * The double-brace form creates an anonymous SparseArray subclass whose instance initializer
     * runs the put calls when the class loads. The table maps an int size key to a one-letter
     * code: imageSizeCodes.get(240) gives "m", while a missing key such as 200 gives null, because
     * SparseArray.get returns null for absent keys.
     */
    public static final SparseArray<String> imageSizeCodes = new SparseArray<String>() {
        {
            // SparseArray keeps its keys sorted whatever the insertion order, so reordering these
            // puts does not change keyAt order.
            put(75, "s");
            put(100, "t");
            put(150, "q");
            put(240, "m");
            put(320, "n");
            put(640, "z");
            put(1024, "b");
        }
    };
    /**
     * This is declared after imageSizeCodes because static field initializers run in textual
     * order, and size() here needs the table already built. The list is created empty and filled
     * by the static block below.
     */
    public static final List<Integer> imageSizes = new ArrayList<>(imageSizeCodes.size());
    /**
     * This blank final is assigned only in the static block. With the current table it equals 75.
     */
    public static final int minImageSize;
    static {
        // keyAt walks the keys by index from 0 to size()-1, copying each size into the list.
        for (int i = 0; i < imageSizeCodes.size(); ++i) {
            imageSizes.add(imageSizeCodes.keyAt(i));
        }
        // Sorting makes index 0 the smallest size without relying on SparseArray's key order. The
        // result is [75, 100, 150, 240, 320, 640, 1024].
        Collections.sort(imageSizes);
        // An empty table would make get(0) throw, which would fail initialization of the whole
        // class.
        minImageSize = imageSizes.get(0);
    }
    /**
     * This is evaluated once, at class load. It ends with a separator so a file name can be
     * appended directly, giving the external storage root followed by /DCIM/Camera/ and the name.
     */
    public static String cameraDirectory = Environment.getExternalStorageDirectory() +
            File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
    public static String gifTag = "@gif";
    /**
     * The value has no leading dot, so building a file name needs "." + webpExtension.
     */
    public static String webpExtension = "webp";
    /**
     * A FileProvider lookup made with this string succeeds only if the manifest declares a
     * provider with exactly the same authority.
     */
    public static String fileProviderAuthority = "com.garsatro.im.fileprovider";
    /**
     * Each entry pairs a package name with a fully qualified class name. Both entries share the
     * class name and differ only in package, the second being the first plus a .debug suffix.
     * Nothing here picks between them.
     */
    public static ComponentName[] sendToNutstoreComponents = new ComponentName[]{
            new ComponentName("nutstore.android", "nutstore.android.SendToNutstoreIndex"),
            new ComponentName("nutstore.android.debug", "nutstore.android.SendToNutstoreIndex"),
    };
    /**
     * Both caches start as null and are filled by their getters. They are public and non-final, so
     * setting either to null or to an empty list makes the next getter call rebuild it.
     */
    public static List<String> simplifiedPhoneCodes = null;
    public static List<String> traditionalPhoneCodes = null;

    /**
     * The branch is chosen by the region of the current locale. "TW" or "HK" gives the traditional
     * list, and "CN", "US", an empty region or any other region such as "JP" or "MO" gives the
     * simplified list. For example, zh_TW returns the traditional list and en_US returns the
     * simplified one.
     */
    public static List<String> getCountryCodes() {
        String countryCode;
        // The configuration is read at call time, so a locale change made while the app runs
        // changes the list returned on the next call.
        Configuration mConfiguration = RioApplication.g().getResources().getConfiguration(); //获取设置的配置信息
        Locale mLcale = mConfiguration.locale;
        // getCountry returns the region part of the locale, which is an empty string for a
        // language-only locale such as plain "zh".
        countryCode = mLcale.getCountry();
        // An empty region skips every check and falls through to the simplified list at the end.
        if (!TextUtils.isEmpty(countryCode)) {
            // The indexOf tests match the code anywhere in the string and in either letter case.
            // Locale regions are normally two uppercase letters, so in practice this matches "CN"
            // exactly.
            if (countryCode.indexOf("CN") >= 0 || countryCode.indexOf("cn") >= 0) {
                return getSimplifiedPhoneCodes();
            } else if (countryCode.indexOf("TW") >= 0 || countryCode.indexOf("tw") >= 0 ||
                    countryCode.indexOf("HK") >= 0 || countryCode.indexOf("hk") >= 0) {
                // Only TW and HK select the traditional list. MO is not tested, so a zh_MO locale
                // ends at the fallback and gets the simplified list.
                return getTraditionalPhoneCodes();
            } else if ("US".equals(countryCode) || "us".equals(countryCode)) {
                // This branch returns the same list as the fallback below, so "US" and an
                // unmatched region such as "GB" give identical results.
                return getSimplifiedPhoneCodes();
            }
        }
        return getSimplifiedPhoneCodes();
    }

    /**
     * On first call this builds 170 entries. Each entry is a plus sign and dialing code, one
     * space, then a region name in traditional characters, so splitting on the first space
     * separates the code from the name.
     */
    public static List<String> getTraditionalPhoneCodes() {
        // Only a non-null, non-empty cache is reused. An emptied list is treated as unfilled and
        // replaced.
        if (traditionalPhoneCodes != null && !traditionalPhoneCodes.isEmpty()) {
            return traditionalPhoneCodes;
        }
        // A fresh list replaces whatever the field held, so a previously returned empty list is
        // not refilled. Callers holding that old list keep the empty one.
        traditionalPhoneCodes = new ArrayList<>();
        // Entries appear in the order of these add calls, and nothing sorts them. The first four
        // are the regions listed first for display, ahead of the rest.
        traditionalPhoneCodes.add("+86 中國大陸");
        traditionalPhoneCodes.add("+886 中國台灣地區");
        traditionalPhoneCodes.add("+852 中國香港");
        traditionalPhoneCodes.add("+853 中國澳門");
        traditionalPhoneCodes.add("+60 馬來西亞");
        traditionalPhoneCodes.add("+65 新加坡");
        traditionalPhoneCodes.add("+81 日本");
        traditionalPhoneCodes.add("+82 韓國");
        // "+1" is used by this entry and the next, so the code alone does not identify one entry.
        // Selecting by index or by the whole string keeps the two apart.
        traditionalPhoneCodes.add("+1 美國");
        traditionalPhoneCodes.add("+1 加拿大");
        traditionalPhoneCodes.add("+61 澳大利亞");
        traditionalPhoneCodes.add("+64 新西蘭");
        traditionalPhoneCodes.add("+355 阿爾巴尼亞");
        traditionalPhoneCodes.add("+213 阿爾及利亞");
        traditionalPhoneCodes.add("+93 阿富汗");
        traditionalPhoneCodes.add("+54 阿根廷");
        traditionalPhoneCodes.add("+971 阿聯酋");
        traditionalPhoneCodes.add("+968 阿曼");
        traditionalPhoneCodes.add("+994 阿塞拜疆");
        traditionalPhoneCodes.add("+353 愛爾蘭");
        traditionalPhoneCodes.add("+20 埃及");
        traditionalPhoneCodes.add("+372 愛沙尼亞");
        traditionalPhoneCodes.add("+376 安道爾共和國");
        traditionalPhoneCodes.add("+244 安哥拉");
        traditionalPhoneCodes.add("+43 奧地利");
        traditionalPhoneCodes.add("+675 巴布亞新幾內亞");
        traditionalPhoneCodes.add("+1242 巴哈馬");
        traditionalPhoneCodes.add("+92 巴基斯坦");
        traditionalPhoneCodes.add("+970 巴勒斯坦");
        traditionalPhoneCodes.add("+973 巴林");
        traditionalPhoneCodes.add("+507 巴拿馬");
        traditionalPhoneCodes.add("+55 巴西");
        traditionalPhoneCodes.add("+375 白俄羅斯");
        traditionalPhoneCodes.add("+359 保加利亞");
        traditionalPhoneCodes.add("+229 貝寧");
        traditionalPhoneCodes.add("+32 比利時");
        traditionalPhoneCodes.add("+267 博茨瓦納");
        traditionalPhoneCodes.add("+1787 波多黎各");
        traditionalPhoneCodes.add("+48 波蘭");
        traditionalPhoneCodes.add("+591 玻利維亞");
        traditionalPhoneCodes.add("+501 伯利茲");
        traditionalPhoneCodes.add("+387 波斯尼亞和黑塞哥維那");
        traditionalPhoneCodes.add("+226 布基納法索");
        traditionalPhoneCodes.add("+257 布隆迪");
        traditionalPhoneCodes.add("+240 赤道幾內亞");
        traditionalPhoneCodes.add("+45 丹麥");
        traditionalPhoneCodes.add("+49 德國");
        traditionalPhoneCodes.add("+228 多哥");
        traditionalPhoneCodes.add("+1809 多米尼加共和國");
        traditionalPhoneCodes.add("+593 厄瓜多爾");
        // "+7" appears again further down, which is a second case where two entries share a code.
        traditionalPhoneCodes.add("+7 俄羅斯");
        traditionalPhoneCodes.add("+33 法國");
        traditionalPhoneCodes.add("+63 菲律賓");
        traditionalPhoneCodes.add("+358 芬蘭");
        traditionalPhoneCodes.add("+238 佛得角");
        traditionalPhoneCodes.add("+220 岡比亞");
        traditionalPhoneCodes.add("+242 剛果(布)");
        traditionalPhoneCodes.add("+243 剛果(金)");
        traditionalPhoneCodes.add("+1473 格林納達");
        traditionalPhoneCodes.add("+995 格魯吉亞");
        traditionalPhoneCodes.add("+57 哥倫比亞");
        traditionalPhoneCodes.add("+506 哥斯達黎加");
        traditionalPhoneCodes.add("+592 圭亞那");
        traditionalPhoneCodes.add("+7 哈薩克斯坦");
        traditionalPhoneCodes.add("+31 荷蘭");
        traditionalPhoneCodes.add("+382 黑山共和國");
        traditionalPhoneCodes.add("+504 洪都拉斯");
        traditionalPhoneCodes.add("+253 吉布提");
        traditionalPhoneCodes.add("+996 吉爾吉斯斯坦");
        traditionalPhoneCodes.add("+420 捷克共和國");
        traditionalPhoneCodes.add("+224 幾內亞");
        traditionalPhoneCodes.add("+245 幾內亞比紹");
        traditionalPhoneCodes.add("+233 加納");
        traditionalPhoneCodes.add("+241 加蓬");
        traditionalPhoneCodes.add("+855 柬埔寨");
        traditionalPhoneCodes.add("+263 津巴布韋");
        traditionalPhoneCodes.add("+237 喀麥隆");
        traditionalPhoneCodes.add("+974 卡塔爾");
        traditionalPhoneCodes.add("+1345 開曼群島");
        traditionalPhoneCodes.add("+385 克羅地亞");
        traditionalPhoneCodes.add("+269 科摩羅");
        traditionalPhoneCodes.add("+383 科索沃");
        traditionalPhoneCodes.add("+225 科特迪瓦");
        traditionalPhoneCodes.add("+965 科威特");
        traditionalPhoneCodes.add("+254 肯尼亞");
        traditionalPhoneCodes.add("+599 庫拉索島");
        traditionalPhoneCodes.add("+371 拉脫維亞");
        traditionalPhoneCodes.add("+266 萊索托");
        traditionalPhoneCodes.add("+856 老撾");
        traditionalPhoneCodes.add("+961 黎巴嫩");
        traditionalPhoneCodes.add("+231 利比里亞");
        traditionalPhoneCodes.add("+218 利比亞");
        traditionalPhoneCodes.add("+370 立陶宛");
        traditionalPhoneCodes.add("+352 盧森堡");
        traditionalPhoneCodes.add("+250 盧旺達");
        traditionalPhoneCodes.add("+40 羅馬尼亞");
        traditionalPhoneCodes.add("+261 馬達加斯加");
        traditionalPhoneCodes.add("+960 馬爾代夫");
        traditionalPhoneCodes.add("+356 馬耳他");
        traditionalPhoneCodes.add("+265 馬拉維");
        traditionalPhoneCodes.add("+223 馬里");
        traditionalPhoneCodes.add("+389 馬其頓");
        traditionalPhoneCodes.add("+230 毛里求斯");
        traditionalPhoneCodes.add("+222 毛里塔尼亞");
        traditionalPhoneCodes.add("+976 蒙古");
        traditionalPhoneCodes.add("+880 孟加拉國");
        traditionalPhoneCodes.add("+51 秘魯");
        traditionalPhoneCodes.add("+95 緬甸");
        traditionalPhoneCodes.add("+373 摩爾多瓦");
        traditionalPhoneCodes.add("+212 摩洛哥");
        traditionalPhoneCodes.add("+258 莫桑比克");
        traditionalPhoneCodes.add("+52 墨西哥");
        traditionalPhoneCodes.add("+264 納米比亞");
        traditionalPhoneCodes.add("+27 南非");
        traditionalPhoneCodes.add("+977 尼泊爾");
        traditionalPhoneCodes.add("+505 尼加拉瓜");
        traditionalPhoneCodes.add("+227 尼日爾");
        traditionalPhoneCodes.add("+234 尼日利亞");
        traditionalPhoneCodes.add("+47 挪威");
        traditionalPhoneCodes.add("+351 葡萄牙");
        traditionalPhoneCodes.add("+46 瑞典");
        traditionalPhoneCodes.add("+41 瑞士");
        traditionalPhoneCodes.add("+503 薩爾瓦多");
        traditionalPhoneCodes.add("+381 塞爾維亞");
        traditionalPhoneCodes.add("+232 塞拉利昂");
        traditionalPhoneCodes.add("+221 塞內加爾");
        traditionalPhoneCodes.add("+357 塞浦路斯");
        traditionalPhoneCodes.add("+248 塞舌爾");
        traditionalPhoneCodes.add("+966 沙特阿拉伯");
        traditionalPhoneCodes.add("+590 聖馬丁");
        traditionalPhoneCodes.add("+1784 聖文森特和格林納丁斯");
        traditionalPhoneCodes.add("+94 斯里蘭卡");
        traditionalPhoneCodes.add("+421 斯洛伐克");
        traditionalPhoneCodes.add("+386 斯洛文尼亞");
        traditionalPhoneCodes.add("+268 斯威士蘭");
        traditionalPhoneCodes.add("+597 蘇里南");
        traditionalPhoneCodes.add("+252 索馬里");
        traditionalPhoneCodes.add("+992 塔吉克斯坦");
        traditionalPhoneCodes.add("+66 泰國");
        traditionalPhoneCodes.add("+255 坦桑尼亞");
        traditionalPhoneCodes.add("+1868 特立尼達和多巴哥");
        traditionalPhoneCodes.add("+90 土耳其");
        traditionalPhoneCodes.add("+993 土庫曼斯坦");
        traditionalPhoneCodes.add("+216 突尼斯");
        traditionalPhoneCodes.add("+502 危地馬拉");
        traditionalPhoneCodes.add("+58 委內瑞拉");
        traditionalPhoneCodes.add("+673 文萊");
        traditionalPhoneCodes.add("+256 烏干達");
        traditionalPhoneCodes.add("+380 烏克蘭");
        traditionalPhoneCodes.add("+598 烏拉圭");
        traditionalPhoneCodes.add("+998 烏茲別克斯坦");
        traditionalPhoneCodes.add("+34 西班牙");
        traditionalPhoneCodes.add("+30 希臘");
        traditionalPhoneCodes.add("+36 匈牙利");
        traditionalPhoneCodes.add("+1876 牙買加");
        traditionalPhoneCodes.add("+374 亞美尼亞");
        traditionalPhoneCodes.add("+967 也門");
        traditionalPhoneCodes.add("+39 意大利");
        traditionalPhoneCodes.add("+964 伊拉克");
        traditionalPhoneCodes.add("+972 以色列");
        traditionalPhoneCodes.add("+91 印度");
        traditionalPhoneCodes.add("+62 印度尼西亞");
        traditionalPhoneCodes.add("+44 英國");
        traditionalPhoneCodes.add("+1284 英屬維爾京群島");
        traditionalPhoneCodes.add("+962 約旦");
        traditionalPhoneCodes.add("+84 越南");
        traditionalPhoneCodes.add("+260 贊比亞");
        traditionalPhoneCodes.add("+235 乍得");
        traditionalPhoneCodes.add("+56 智利");
        traditionalPhoneCodes.add("+236 中非");
        // The cached field itself is returned, so any change a caller makes to this list is seen
        // by every later caller.
        return traditionalPhoneCodes;
    }

    /**
     * This mirrors the traditional builder with the same 170 codes in the same order. An index
     * chosen in one list therefore points to the same dialing code in the other.
     */
    public static List<String> getSimplifiedPhoneCodes() {
        // The same cache rule applies as for the traditional list: an emptied or nulled field
        // triggers a full rebuild.
        if (simplifiedPhoneCodes != null && !simplifiedPhoneCodes.isEmpty()) {
            return simplifiedPhoneCodes;
        }
        // The field is reassigned before filling, so it refers to the partly filled list until the
        // last add call finishes.
        simplifiedPhoneCodes = new ArrayList<>();
        // The order of entries, and not only their content, has to stay in step with the
        // traditional builder for index-based lookups across the two lists to hold.
        simplifiedPhoneCodes.add("+86 中国大陆");
        simplifiedPhoneCodes.add("+886 中国台湾地区");
        simplifiedPhoneCodes.add("+852 中国香港");
        simplifiedPhoneCodes.add("+853 中国澳门");
        simplifiedPhoneCodes.add("+60 马来西亚");
        simplifiedPhoneCodes.add("+65 新加坡");
        simplifiedPhoneCodes.add("+81 日本");
        simplifiedPhoneCodes.add("+82 韩国");
        // As in the traditional list, "+1" is shared by this entry and the next.
        simplifiedPhoneCodes.add("+1 美国");
        simplifiedPhoneCodes.add("+1 加拿大");
        simplifiedPhoneCodes.add("+61 澳大利亚");
        simplifiedPhoneCodes.add("+64 新西兰");
        simplifiedPhoneCodes.add("+355 阿尔巴尼亚");
        simplifiedPhoneCodes.add("+213 阿尔及利亚");
        simplifiedPhoneCodes.add("+93 阿富汗");
        simplifiedPhoneCodes.add("+54 阿根廷");
        simplifiedPhoneCodes.add("+971 阿联酋");
        simplifiedPhoneCodes.add("+968 阿曼");
        simplifiedPhoneCodes.add("+994 阿塞拜疆");
        simplifiedPhoneCodes.add("+353 爱尔兰");
        simplifiedPhoneCodes.add("+20 埃及");
        simplifiedPhoneCodes.add("+372 爱沙尼亚");
        simplifiedPhoneCodes.add("+376 安道尔共和国");
        simplifiedPhoneCodes.add("+244 安哥拉");
        simplifiedPhoneCodes.add("+43 奥地利");
        simplifiedPhoneCodes.add("+675 巴布亚新几内亚");
        simplifiedPhoneCodes.add("+1242 巴哈马");
        simplifiedPhoneCodes.add("+92 巴基斯坦");
        simplifiedPhoneCodes.add("+970 巴勒斯坦");
        simplifiedPhoneCodes.add("+973 巴林");
        simplifiedPhoneCodes.add("+507 巴拿马");
        simplifiedPhoneCodes.add("+55 巴西");
        simplifiedPhoneCodes.add("+375 白俄罗斯");
        simplifiedPhoneCodes.add("+359 保加利亚");
        simplifiedPhoneCodes.add("+229 贝宁");
        simplifiedPhoneCodes.add("+32 比利时");
        simplifiedPhoneCodes.add("+267 博茨瓦纳");
        simplifiedPhoneCodes.add("+1787 波多黎各");
        simplifiedPhoneCodes.add("+48 波兰");
        simplifiedPhoneCodes.add("+591 玻利维亚");
        simplifiedPhoneCodes.add("+501 伯利兹");
        simplifiedPhoneCodes.add("+387 波斯尼亚和黑塞哥维那");
        simplifiedPhoneCodes.add("+226 布基纳法索");
        simplifiedPhoneCodes.add("+257 布隆迪");
        simplifiedPhoneCodes.add("+240 赤道几内亚");
        simplifiedPhoneCodes.add("+45 丹麦");
        simplifiedPhoneCodes.add("+49 德国");
        simplifiedPhoneCodes.add("+228 多哥");
        simplifiedPhoneCodes.add("+1809 多米尼加共和国");
        simplifiedPhoneCodes.add("+593 厄瓜多尔");
        // "+7" here is shared with a later entry, matching the repeat in the traditional list.
        simplifiedPhoneCodes.add("+7 俄罗斯");
        simplifiedPhoneCodes.add("+33 法国");
        simplifiedPhoneCodes.add("+63 菲律宾");
        simplifiedPhoneCodes.add("+358 芬兰");
        simplifiedPhoneCodes.add("+238 佛得角");
        simplifiedPhoneCodes.add("+220 冈比亚");
        simplifiedPhoneCodes.add("+242 刚果(布)");
        simplifiedPhoneCodes.add("+243 刚果(金)");
        simplifiedPhoneCodes.add("+1473 格林纳达");
        simplifiedPhoneCodes.add("+995 格鲁吉亚");
        simplifiedPhoneCodes.add("+57 哥伦比亚");
        simplifiedPhoneCodes.add("+506 哥斯达黎加");
        simplifiedPhoneCodes.add("+592 圭亚那");
        simplifiedPhoneCodes.add("+7 哈萨克斯坦");
        simplifiedPhoneCodes.add("+31 荷兰");
        simplifiedPhoneCodes.add("+382 黑山共和国");
        simplifiedPhoneCodes.add("+504 洪都拉斯");
        simplifiedPhoneCodes.add("+253 吉布提");
        simplifiedPhoneCodes.add("+996 吉尔吉斯斯坦");
        simplifiedPhoneCodes.add("+420 捷克共和国");
        simplifiedPhoneCodes.add("+224 几内亚");
        simplifiedPhoneCodes.add("+245 几内亚比绍");
        simplifiedPhoneCodes.add("+233 加纳");
        simplifiedPhoneCodes.add("+241 加蓬");
        simplifiedPhoneCodes.add("+855 柬埔寨");
        simplifiedPhoneCodes.add("+263 津巴布韦");
        simplifiedPhoneCodes.add("+237 喀麦隆");
        simplifiedPhoneCodes.add("+974 卡塔尔");
        simplifiedPhoneCodes.add("+1345 开曼群岛");
        simplifiedPhoneCodes.add("+385 克罗地亚");
        simplifiedPhoneCodes.add("+269 科摩罗");
        simplifiedPhoneCodes.add("+383 科索沃");
        simplifiedPhoneCodes.add("+225 科特迪瓦");
        simplifiedPhoneCodes.add("+965 科威特");
        simplifiedPhoneCodes.add("+254 肯尼亚");
        simplifiedPhoneCodes.add("+599 库拉索岛");
        simplifiedPhoneCodes.add("+371 拉脱维亚");
        simplifiedPhoneCodes.add("+266 莱索托");
        simplifiedPhoneCodes.add("+856 老挝");
        simplifiedPhoneCodes.add("+961 黎巴嫩");
        simplifiedPhoneCodes.add("+231 利比里亚");
        simplifiedPhoneCodes.add("+218 利比亚");
        simplifiedPhoneCodes.add("+370 立陶宛");
        simplifiedPhoneCodes.add("+352 卢森堡");
        simplifiedPhoneCodes.add("+250 卢旺达");
        simplifiedPhoneCodes.add("+40 罗马尼亚");
        simplifiedPhoneCodes.add("+261 马达加斯加");
        simplifiedPhoneCodes.add("+960 马尔代夫");
        simplifiedPhoneCodes.add("+356 马耳他");
        simplifiedPhoneCodes.add("+265 马拉维");
        simplifiedPhoneCodes.add("+223 马里");
        simplifiedPhoneCodes.add("+389 马其顿");
        simplifiedPhoneCodes.add("+230 毛里求斯");
        simplifiedPhoneCodes.add("+222 毛里塔尼亚");
        simplifiedPhoneCodes.add("+976 蒙古");
        simplifiedPhoneCodes.add("+880 孟加拉国");
        simplifiedPhoneCodes.add("+51 秘鲁");
        simplifiedPhoneCodes.add("+95 缅甸");
        simplifiedPhoneCodes.add("+373 摩尔多瓦");
        simplifiedPhoneCodes.add("+212 摩洛哥");
        simplifiedPhoneCodes.add("+258 莫桑比克");
        simplifiedPhoneCodes.add("+52 墨西哥");
        simplifiedPhoneCodes.add("+264 纳米比亚");
        simplifiedPhoneCodes.add("+27 南非");
        simplifiedPhoneCodes.add("+977 尼泊尔");
        simplifiedPhoneCodes.add("+505 尼加拉瓜");
        simplifiedPhoneCodes.add("+227 尼日尔");
        simplifiedPhoneCodes.add("+234 尼日利亚");
        simplifiedPhoneCodes.add("+47 挪威");
        simplifiedPhoneCodes.add("+351 葡萄牙");
        simplifiedPhoneCodes.add("+46 瑞典");
        simplifiedPhoneCodes.add("+41 瑞士");
        simplifiedPhoneCodes.add("+503 萨尔瓦多");
        simplifiedPhoneCodes.add("+381 塞尔维亚");
        simplifiedPhoneCodes.add("+232 塞拉利昂");
        simplifiedPhoneCodes.add("+221 塞内加尔");
        simplifiedPhoneCodes.add("+357 塞浦路斯");
        simplifiedPhoneCodes.add("+248 塞舌尔");
        simplifiedPhoneCodes.add("+966 沙特阿拉伯");
        simplifiedPhoneCodes.add("+590 圣马丁");
        simplifiedPhoneCodes.add("+1784 圣文森特和格林纳丁斯");
        simplifiedPhoneCodes.add("+94 斯里兰卡");
        simplifiedPhoneCodes.add("+421 斯洛伐克");
        simplifiedPhoneCodes.add("+386 斯洛文尼亚");
        simplifiedPhoneCodes.add("+268 斯威士兰");
        simplifiedPhoneCodes.add("+597 苏里南");
        simplifiedPhoneCodes.add("+252 索马里");
        simplifiedPhoneCodes.add("+992 塔吉克斯坦");
        simplifiedPhoneCodes.add("+66 泰国");
        simplifiedPhoneCodes.add("+255 坦桑尼亚");
        simplifiedPhoneCodes.add("+1868 特立尼达和多巴哥");
        simplifiedPhoneCodes.add("+90 土耳其");
        simplifiedPhoneCodes.add("+993 土库曼斯坦");
        simplifiedPhoneCodes.add("+216 突尼斯");
        simplifiedPhoneCodes.add("+502 危地马拉");
        simplifiedPhoneCodes.add("+58 委内瑞拉");
        simplifiedPhoneCodes.add("+673 文莱");
        simplifiedPhoneCodes.add("+256 乌干达");
        simplifiedPhoneCodes.add("+380 乌克兰");
        simplifiedPhoneCodes.add("+598 乌拉圭");
        simplifiedPhoneCodes.add("+998 乌兹别克斯坦");
        simplifiedPhoneCodes.add("+34 西班牙");
        simplifiedPhoneCodes.add("+30 希腊");
        simplifiedPhoneCodes.add("+36 匈牙利");
        simplifiedPhoneCodes.add("+1876 牙买加");
        simplifiedPhoneCodes.add("+374 亚美尼亚");
        simplifiedPhoneCodes.add("+967 也门");
        simplifiedPhoneCodes.add("+39 意大利");
        simplifiedPhoneCodes.add("+964 伊拉克");
        simplifiedPhoneCodes.add("+972 以色列");
        simplifiedPhoneCodes.add("+91 印度");
        simplifiedPhoneCodes.add("+62 印度尼西亚");
        simplifiedPhoneCodes.add("+44 英国");
        simplifiedPhoneCodes.add("+1284 英属维尔京群岛");
        simplifiedPhoneCodes.add("+962 约旦");
        simplifiedPhoneCodes.add("+84 越南");
        simplifiedPhoneCodes.add("+260 赞比亚");
        simplifiedPhoneCodes.add("+235 乍得");
        simplifiedPhoneCodes.add("+56 智利");
        simplifiedPhoneCodes.add("+236 中非");
        // The returned instance is the cache itself, shared by every later caller of this method
        // and of getCountryCodes.
        return simplifiedPhoneCodes;
    }
}
