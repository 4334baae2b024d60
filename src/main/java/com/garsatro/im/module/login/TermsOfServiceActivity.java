/*
 * Shows the user service agreement as one styled block of text, choosing between two embedded
 * Chinese versions by the country of the device locale. initData sets the screen title, reads the
 * country and calls one of the two loaders. Each loader fills the shared fields sectionTitles and
 * currentText, and applyHighlightedTitles then reads both to bold each section heading and put the
 * result into textView. A loader must run before the highlighting step, because that step reads
 * both fields.
 */
package com.garsatro.im.module.login;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garsatro.im.AppBaseActivity;
import com.garsatro.im.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogUtil;

public class TermsOfServiceActivity extends AppBaseActivity {

    /**
     * Target view for the styled agreement. It is not assigned in this class, so it must already
     * reference a view before applyHighlightedTitles runs, or the calls on it hit a null
     * reference.
     */
    public TextView textView;

    /**
     * Simplified-script agreement text. Each heading line, such as "1. 服务内容", must match an entry
     * added in loadSimplifiedTerms character for character, because highlighting finds headings by
     * plain substring search.
     */
    public String simplifiedTermsText = "请务必认真阅读和理解本《用户服务协议》（以下简称《协议》）中规定的所有权利和限制。除非您接受本《协议》条款，否则您无权注册、登录或使用本协议所涉及的相关服务。本《协议》是用户与exampleapp的法律协议。 \n\n" +
            "1. 服务内容 \n\n" +
            "1.1 exampleapp为网站的所有者及经营者，完全按照其发布的服务条款和操作规则提供基于互联网以及移动互联网的相关服务（以下简称网络服务）网络服务的具体内容由exampleapp根据实际情况提供。 \n\n" +
            "1.2  用户理解并接受，exampleapp仅提供相关的网络服务，除此之外与相关网络服务有关的设备（如个人电脑、手机、及其他与接入互联网或移动互联网有关的装置）及所需的费用（如为接入互联网而支付的电话费及上网费、为使用移动网而支付的手机费）均应由用户自行负担。 \n\n" +
            "2. 用户使用规则 \n\n" +
            "2.1 用户在申请使用exampleapp网络服务时，必须向exampleapp提供准确的个人资料，如个人资料有任何变动，必须及时更新。因用户提供个人资料不准确、不真实而引发的一切后果由用户承担。 \n\n" +
            "2.2 用户不应将其帐号、密码转让、出借或以任何脱离用户控制的形式交由他人使用。如用户发现其帐号遭他人非法使用，应立即通知。因黑客行为或用户的保管疏忽导致帐号、密码遭他人非法使用，exampleapp不承担任何责任。 \n\n" +
            "2.3 用户应当为自身注册帐户下的一切行为负责，因用户行为而导致的用户自身或其他任何第三方的任何损失或损害，exampleapp不承担责任。 \n\n" +
            "2.4 用户理解并接受exampleapp提供的服务中可能包括广告，用户同意在使用过程中显示exampleapp和第三方供应商、合作伙伴提供的广告。 \n\n" +
            "2.5 用户在使用exampleapp服务过程中，必须遵循以下原则： \n\n" +
            "2.5.1 遵守当地国家有关的法律和法规； \n\n" +
            "2.5.2 遵守所有与网络服务有关的网络协议、规定和程序； \n\n" +
            "2.5.3 不得为任何非法目的而使用网络服务系统； \n\n" +
            "2.5.4 不得利用exampleapp服务系统进行任何可能对互联网或移动网正常运转造成不利影响的行为； \n\n" +
            "2.5.5 不得利用exampleapp提供的网络服务上传、展示或传播任何虚假的、骚扰性的、中伤他人的、辱骂性的、恐吓性的、庸俗淫秽的或其他任何非法的信息资料； \n\n" +
            "2.5.6 不得侵犯exampleapp和其他任何第三方的专利权、著作权、商标权、名誉权或其他任何合法权益； \n\n" +
            "2.5.7 不得利用exampleapp网络服务系统进行任何不利于exampleapp的行为； \n\n" +
            "2.5.8 如发现任何非法使用用户帐号或帐号出现安全漏洞的情况，应立即通告exampleapp。 \n\n" +
            "2.6 如用户在使用网络服务时违反任何上述规定，exampleapp或其授权的人有权要求用户改正或直接采取一切必要的措施（包括但不限于更改或删除用户收藏的内容等、暂停或终止用户使用网络服务的权利）以减轻用户不当行为造成的影响。 \n\n" +
            "3. 服务变更、中断或终止 \n\n" +
            "3.1 鉴于网络服务的特殊性，用户同意exampleapp有权根据业务发展情况随时变更、中断或终止部分或全部的网络服务而无需通知用户，也无需对任何用户或任何第三方承担任何责任； \n\n" +
            "3.2 用户理解，exampleapp需要定期或不定期地对提供网络服务的平台（如互联网网站、移动网络等）或相关的设备进行检修或者维护，如因此类情况而造成网络服务在合理时间内的中断，exampleapp无需为此承担任何责任，但exampleapp应尽可能事先进行通告。 \n\n" +
            "3.3 如发生下列任何一种情形，exampleapp有权随时中断或终止向用户提供本《协议》项下的网络服务（包括收费网络服务）而无需对用户或任何第三方承担任何责任： \n\n" +
            "3.3.1 用户提供的个人资料不真实； \n\n" +
            "3.3.2 用户违反本《协议》中规定的使用规则。 \n\n" +
            "4. 知识产权 \n\n" +
            "4.1 提供的网络服务中包含的任何文本、图片、图形、音频和/或视频资料均受版权、商标和/或其它财产所有权法律的保护，未经相关权利人同意，上述资料均不得用于任何商业目的。 \n\n" +
            "4.2 为提供网络服务而使用的任何软件（包括但不限于软件中所含的任何图象、照片、动画、录像、录音、音乐、文字和附加程序、随附的帮助材料）的一切权利均属于该软件的著作权人，未经该软件的著作权人许可，用户不得对该软件进行反向工程（reverse engineer）、反向编译（decompile）或反汇编（disassemble）。 \n\n" +
            "5. 隐私保护 \n\n" +
            "5.1 保护用户隐私是exampleapp的一项基本政策，exampleapp保证不对外公开或向第三方提供单个用户的注册资料及用户在使用网络服务时存储在exampleapp的非公开内容，但下列情况除外： \n\n" +
            "5.1.1 事先获得用户的明确授权； \n\n" +
            "5.1.2 为维护社会公众的利益； \n\n" +
            "5.1.3 为维护exampleapp的合法权益。 \n\n" +
            "5.2 exampleapp可能会与第三方合作向用户提供相关的网络服务，在此情况下，如该第三方同意承担与exampleapp同等的保护用户隐私的责任，则exampleapp有权将用户的注册资料等提供给该第三方。 \n\n" +
            "6. 免责声明 \n\n" +
            "6.1 exampleapp不担保网络服务一定能满足用户的要求，也不担保网络服务不会中断，对网络服务的及时性、安全性、准确性也都不作担保。 \n\n" +
            "6.2 exampleapp不保证为向用户提供便利而设置的外部链接的准确性和完整性，同时，对于该等外部链接指向的不由exampleapp实际控制的任何网页上的内容，exampleapp不承担任何责任。 \n\n" +
            "6.3 对于因电信系统或互联网网络故障、计算机故障或病毒、信息损坏或丢失、计算机系统问题或其它任何不可抗力原因而产生损失，exampleapp不承担任何责任，但将尽力减少因此而给用户造成的损失和影响。 \n\n" +
            "7. 其他条款 \n\n" +
            "7.1 如果本协议中的任何条款无论因何种原因完全或部分无效或不具有执行力，或违反任何适用的法律，则该条款被视为删除，但本协议的其余条款仍应有效并且有约束力。 \n\n" +
            "7.2 exampleapp有权随时根据有关法律、法规的变化以及公司经营状况和经营策略的调整等修改本协议，而无需另行单独通知用户。用户可随时通过网站浏览最新服务协议条款。当发生有关争议时，以最新的协议文本为准。如果不同意exampleapp对本协议相关条款所做的修改，用户有权停止使用网络服务。如果用户继续使用网络服务，则视为用户接受exampleapp对本协议相关条款所做的修改。 \n\n" +
            "7.3 exampleapp在法律允许最大范围对本协议拥有解释权与修改权。\n";
    /**
     * Traditional-script counterpart of the text above, paired with the titles in
     * loadTraditionalTerms. Editing a heading here without changing the matching list entry breaks
     * the highlighting lookup.
     */
    public String traditionalTermsText =  "請務必認真閱讀和理解本《用戶服務協議》（以下簡稱《協議》）中規定的所有權利和限制。除非您接受本《協議》條款，否則您無權注冊、登錄或使用本協議所涉及的相關服務。本《協議》是用戶與exampleapp的法律協議。 \n\n" +
            "1. 服務內容 \n\n" +
            "1.1 exampleapp爲網站的所有者及經營者，完全按照其發布的服務條款和操作規則提供基于互聯網以及移動互聯網的相關服務（以下簡稱網絡服務）網絡服務的具體內容由exampleapp根據實際情況提供。 \n\n" +
            "1.2  用戶理解並接受，exampleapp僅提供相關的網絡服務，除此之外與相關網絡服務有關的設備（如個人電腦、手機、及其他與接入互聯網或移動互聯網有關的裝置）及所需的費用（如爲接入互聯網而支付的電話費及上網費、爲使用移動網而支付的手機費）均應由用戶自行負擔。 \n\n" +
            "2. 用戶使用規則 \n\n" +
            "2.1 用戶在申請使用exampleapp網絡服務時，必須向exampleapp提供准確的個人資料，如個人資料有任何變動，必須及時更新。因用戶提供個人資料不准確、不真實而引發的壹切後果由用戶承擔。 \n\n" +
            "2.2 用戶不應將其帳號、密碼轉讓、出借或以任何脫離用戶控制的形式交由他人使用。如用戶發現其帳號遭他人非法使用，應立即通知。因黑客行爲或用戶的保管疏忽導致帳號、密碼遭他人非法使用，exampleapp不承擔任何責任。 \n\n" +
            "2.3 用戶應當爲自身注冊帳戶下的壹切行爲負責，因用戶行爲而導致的用戶自身或其他任何第三方的任何損失或損害，exampleapp不承擔責任。 \n\n" +
            "2.4 用戶理解並接受exampleapp提供的服務中可能包括廣告，用戶同意在使用過程中顯示exampleapp和第三方供應商、合作夥伴提供的廣告。 \n\n" +
            "2.5 用戶在使用exampleapp服務過程中，必須遵循以下原則： \n\n" +
            "2.5.1 遵守當地國家有關的法律和法規； \n\n" +
            "2.5.2 遵守所有與網絡服務有關的網絡協議、規定和程序； \n\n" +
            "2.5.3 不得爲任何非法目的而使用網絡服務系統； \n\n" +
            "2.5.4 不得利用exampleapp服務系統進行任何可能對互聯網或移動網正常運轉造成不利影響的行爲； \n\n" +
            "2.5.5 不得利用exampleapp提供的網絡服務上傳、展示或傳播任何虛假的、騷擾性的、中傷他人的、辱罵性的、恐嚇性的、庸俗淫穢的或其他任何非法的信息資料； \n\n" +
            "2.5.6 不得侵犯exampleapp和其他任何第三方的專利權、著作權、商標權、名譽權或其他任何合法權益； \n\n" +
            "2.5.7 不得利用exampleapp網絡服務系統進行任何不利于exampleapp的行爲； \n\n" +
            "2.5.8 如發現任何非法使用用戶帳號或帳號出現安全漏洞的情況，應立即通告exampleapp。 \n\n" +
            "2.6 如用戶在使用網絡服務時違反任何上述規定，exampleapp或其授權的人有權要求用戶改正或直接采取壹切必要的措施（包括但不限于更改或刪除用戶收藏的內容等、暫停或終止用戶使用網絡服務的權利）以減輕用戶不當行爲造成的影響。 \n\n" +
            "3. 服務變更、中斷或終止 \n\n" +
            "3.1 鑒于網絡服務的特殊性，用戶同意exampleapp有權根據業務發展情況隨時變更、中斷或終止部分或全部的網絡服務而無需通知用戶，也無需對任何用戶或任何第三方承擔任何責任； \n\n" +
            "3.2 用戶理解，exampleapp需要定期或不定期地對提供網絡服務的平台（如互聯網網站、移動網絡等）或相關的設備進行檢修或者維護，如因此類情況而造成網絡服務在合理時間內的中斷，exampleapp無需爲此承擔任何責任，但exampleapp應盡可能事先進行通告。 \n\n" +
            "3.3 如發生下列任何壹種情形，exampleapp有權隨時中斷或終止向用戶提供本《協議》項下的網絡服務（包括收費網絡服務）而無需對用戶或任何第三方承擔任何責任： \n\n" +
            "3.3.1 用戶提供的個人資料不真實； \n\n" +
            "3.3.2 用戶違反本《協議》中規定的使用規則。 \n\n" +
            "4. 知識產權 \n\n" +
            "4.1 提供的網絡服務中包含的任何文本、圖片、圖形、音頻和/或視頻資料均受版權、商標和/或其它財產所有權法律的保護，未經相關權利人同意，上述資料均不得用于任何商業目的。 \n\n" +
            "4.2 爲提供網絡服務而使用的任何軟件（包括但不限于軟件中所含的任何圖象、照片、動畫、錄像、錄音、音樂、文字和附加程序、隨附的幫助材料）的壹切權利均屬于該軟件的著作權人，未經該軟件的著作權人許可，用戶不得對該軟件進行反向工程（reverse engineer）、反向編譯（decompile）或反彙編（disassemble）。 \n\n" +
            "5. 隱私保護 \n\n" +
            "5.1 保護用戶隱私是exampleapp的壹項基本政策，exampleapp保證不對外公開或向第三方提供單個用戶的注冊資料及用戶在使用網絡服務時存儲在exampleapp的非公開內容，但下列情況除外： \n\n" +
            "5.1.1 事先獲得用戶的明確授權； \n\n" +
            "5.1.2 爲維護社會公眾的利益； \n\n" +
            "5.1.3 爲維護exampleapp的合法權益。 \n\n" +
            "5.2 exampleapp可能會與第三方合作向用戶提供相關的網絡服務，在此情況下，如該第三方同意承擔與exampleapp同等的保護用戶隱私的責任，則exampleapp有權將用戶的注冊資料等提供給該第三方。 \n\n" +
            "6. 免責聲明 \n\n" +
            "6.1 exampleapp不擔保網絡服務壹定能滿足用戶的要求，也不擔保網絡服務不會中斷，對網絡服務的及時性、安全性、准確性也都不作擔保。 \n\n" +
            "6.2 exampleapp不保證爲向用戶提供便利而設置的外部鏈接的准確性和完整性，同時，對于該等外部鏈接指向的不由exampleapp實際控制的任何網頁上的內容，exampleapp不承擔任何責任。 \n\n" +
            "6.3 對于因電信系統或互聯網網絡故障、計算機故障或病毒、信息損壞或丟失、計算機系統問題或其它任何不可抗力原因而產生損失，exampleapp不承擔任何責任，但將盡力減少因此而給用戶造成的損失和影響。 \n\n" +
            "7. 其他條款 \n\n" +
            "7.1 如果本協議中的任何條款無論因何種原因完全或部分無效或不具有執行力，或違反任何適用的法律，則該條款被視爲刪除，但本協議的其余條款仍應有效並且有約束力。 \n\n" +
            "7.2 exampleapp有權隨時根據有關法律、法規的變化以及公司經營狀況和經營策略的調整等修改本協議，而無需另行單獨通知用戶。用戶可隨時通過網站浏覽最新服務協議條款。當發生有關爭議時，以最新的協議文本爲准。如果不同意exampleapp對本協議相關條款所做的修改，用戶有權停止使用網絡服務。如果用戶繼續使用網絡服務，則視爲用戶接受exampleapp對本協議相關條款所做的修改。 \n\n" +
            "7.3 exampleapp在法律允許最大範圍對本協議擁有解釋權與修改權。\n";

    /**
     * Text chosen by the last loader call; applyHighlightedTitles both copies it for styling and
     * searches it for titles.
     */
    public String currentText;

    /**
     * Headings to style. Every loader call replaces this with a new list, so titles from the other
     * script never carry over.
     */
    public List<String> sectionTitles;  // To store section titles

    /**
     * Reports that this screen uses the base class's title bar, whose text initData sets from the
     * terms_of_service string.
     */
    @Override
    public boolean hasTitleBar() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_terms_service;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Binds this activity's annotated views through ButterKnife after the base status-bar
        // setup has run.
        ButterKnife.bind(this);
    }

    /**
     * Selects the text first and styles it second. Without a loader call first, currentText and
     * sectionTitles would still be null when applyHighlightedTitles reads them.
     */
    @Override
    public void initData() {
        super.initData();

        setTitleTextRes(R.string.terms_of_service);

        // Country code of the configuration locale, for example "CN", "TW" or "US". Locale returns
        // an empty string when no country is set.
        String country = getResources().getConfiguration().locale.getCountry();
        LogUtil.warnWithTag("TermsOfServiceActivity"," country  =  " + country);

        // Only a country containing TW or HK, in either case, selects the traditional text. CN,
        // US, any other code and an empty code all end in loadSimplifiedTerms, so the US and
        // default branches behave the same as the CN branch.
        if (!TextUtils.isEmpty(country)) {
            // indexOf serves as a substring test, so any country string containing CN matches, not
            // only an exact "CN". The lowercase checks cover codes that are not in upper case.
            if (country.indexOf("CN") >= 0 || country.indexOf("cn") >= 0) {
                loadSimplifiedTerms();
            } else if (country.indexOf("TW") >= 0 || country.indexOf("tw") >= 0 || country.indexOf("HK") >= 0 || country.indexOf("hk") >= 0) {
                loadTraditionalTerms();
            } else if ("US".equals(country) || "us".equals(country)) {
                loadSimplifiedTerms();
            } else { // Default to simplified Chinese
                loadSimplifiedTerms();
            }
        }else {
            loadSimplifiedTerms();
        }
        // Apply highlighted titles
        applyHighlightedTitles();
    }

    // Apply highlighted section titles
    public final void applyHighlightedTitles() {
        // Builds the styled copy from currentText itself, so offsets found by searching
        // currentText line up one to one with positions in the builder.
        SpannableStringBuilder spannableString = new SpannableStringBuilder(currentText);

        // Each title gets two spans over the same range, bold and black. The whole view's colour
        // is also set to black below, so the bold span is what makes headings stand out.
        for (String title : sectionTitles) {
            // Only the first occurrence is styled. Each title must be present in currentText: a
            // missing one yields -1 here, and setSpan rejects a negative start with an exception.
            int startIndex = currentText.indexOf(title);
            // Example: "1. 服务内容" is 7 chars (digit, dot, space, four characters), so a start of s
            // gives the exclusive end s + 7. That range covers the heading but not the trailing
            // space or the line breaks.
            int endIndex = startIndex + title.length();

            // Bold the section titles
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Change the section title color to black
            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_black)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Sets the base colour for all body text, so the per-title colour spans use the same
        // colour as the rest of the text.
        textView.setTextColor(getResources().getColor(R.color.text_color_black));
        // Set the Spannable text to TextView
        textView.setText(spannableString);
    }

    // Load the traditional Chinese version of the terms
    public final void loadTraditionalTerms() {
        // Define the section titles for traditional Chinese
        sectionTitles = new ArrayList<>();
        // Entries must match the traditional headings exactly, including the ASCII dot and the
        // single space after the number. List order only sets the order in which spans are
        // applied, not where they land.
        sectionTitles.add("1. 服務內容");
        sectionTitles.add("2. 用戶使用規則");
        sectionTitles.add("3. 服務變更、中斷或終止");
        sectionTitles.add("4. 知識產權");
        sectionTitles.add("5. 隱私保護");
        sectionTitles.add("6. 免責聲明");
        sectionTitles.add("7. 其他條款");

        // Pairs the traditional text with the titles just built. Both fields must change together,
        // because the two scripts' headings differ (for example 服務 against 服务), so titles searched
        // in the other script's text are not found.
        currentText = traditionalTermsText;
    }

    // Load the simplified Chinese version of the terms (default)
    public final void loadSimplifiedTerms() {
        // Define the section titles for simplified Chinese
        sectionTitles = new ArrayList<>();
        // Simplified headings, under the same exact-match rule as the traditional list, checked
        // against simplifiedTermsText.
        sectionTitles.add("1. 服务内容");
        sectionTitles.add("2. 用户使用规则");
        sectionTitles.add("3. 服务变更、中断或终止");
        sectionTitles.add("4. 知识产权");
        sectionTitles.add("5. 隐私保护");
        sectionTitles.add("6. 免责声明");
        sectionTitles.add("7. 其他条款");

        // This text is also the fallback for every country that does not contain TW or HK,
        // including an empty country.
        currentText = simplifiedTermsText;
    }

}
