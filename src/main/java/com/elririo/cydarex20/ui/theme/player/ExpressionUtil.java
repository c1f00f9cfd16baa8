/*
 * Turns three-digit emoticon markers such as "[012]" into either inline images or bracketed names.
 * getExpressionString(context, str, symbol) wraps the text in a SpannableString. dealExpression
 * then finds each marker, resolves it by reflection to a drawable id in DrawableIds, rescales the
 * bitmap with getNewBitmap and lays an ImageSpan over the marker. getExpressionString(context,
 * source) instead hands a StringBuffer to dealExpression2, which swaps markers for names from the
 * static map. Both entry points log any exception and return what was converted up to that point.
 */
package com.elririo.cydarex20.ui.theme.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elririo.cydarex20.DrawableIds;
import com.elririo.cydarex20.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.droidparts.util.L;

public class ExpressionUtil {

    // 正则表达式，用于匹配表情图标标记,0,1是总成分，%02表示两位
    public static final String ZHENGZE = "\\[(0|1)[0-9]{2}";

    /**
     * Keys run from "[000]" to "[119]", but both marker patterns accept codes up to 199, so codes
     * 120 to 199 have no name. Some names repeat, for example 077, 106 and 119 all map to the same
     * gift name, so a converted name can't be traced back to one code.
     */
    public static final Map<String, String> map = new HashMap<String, String>();

    static {
        map.put("[000]", "[微笑]");
        map.put("[001]", "[撇嘴]");
        map.put("[002]", "[色]");
        map.put("[003]", "[发呆]");
        map.put("[004]", "[得意]");
        map.put("[005]", "[流泪]");
        map.put("[006]", "[害羞]");
        map.put("[007]", "[闭嘴]");
        map.put("[008]", "[睡]");
        map.put("[009]", "[大哭]");
        map.put("[010]", "[尴尬]");
        map.put("[011]", "[发怒]");
        map.put("[012]", "[调皮]");
        map.put("[013]", "[呲牙]");
        map.put("[014]", "[惊讶]");
        map.put("[015]", "[难过]");
        map.put("[016]", "[酷]");
        map.put("[017]", "[冷汗]");
        map.put("[018]", "[抓狂]");
        map.put("[019]", "[吐]");
        map.put("[020]", "[偷笑]");
        map.put("[021]", "[愉快]");
        map.put("[022]", "[白眼]");
        map.put("[023]", "[傲慢]");
        map.put("[024]", "[饥饿]");
        map.put("[025]", "[困]");
        map.put("[026]", "[惊恐]");
        map.put("[027]", "[流汗]");
        map.put("[028]", "[憨笑]");
        map.put("[029]", "[悠闲]");
        map.put("[030]", "[奋斗]");
        map.put("[031]", "[咒骂]");
        map.put("[032]", "[疑问]");
        map.put("[033]", "[嘘]");
        map.put("[034]", "[晕]");
        map.put("[035]", "[疯了]");
        map.put("[036]", "[衰]");
        map.put("[037]", "[骷髅]");
        map.put("[038]", "[敲打]");
        map.put("[039]", "[再见]");
        map.put("[040]", "[擦汗]");
        map.put("[041]", "[抠鼻]");
        map.put("[042]", "[鼓掌]");
        map.put("[043]", "[糗大了]");
        map.put("[044]", "[坏笑]");
        map.put("[045]", "[左哼哼]");
        map.put("[046]", "[右哼哼]");
        map.put("[047]", "[哈欠]");
        map.put("[048]", "[鄙视]");
        map.put("[049]", "[委屈]");
        map.put("[050]", "[快哭了]");
        map.put("[051]", "[阴险]");
        map.put("[052]", "[亲亲]");
        map.put("[053]", "[吓]");
        map.put("[054]", "[可怜]");
        map.put("[055]", "[菜刀]");
        map.put("[056]", "[西瓜]");
        map.put("[057]", "[啤酒]");
        map.put("[058]", "[篮球]");
        map.put("[059]", "[乒乓]");
        map.put("[060]", "[咖啡]");
        map.put("[061]", "[饭]");
        map.put("[062]", "[猪头]");
        map.put("[063]", "[玫瑰]");
        map.put("[064]", "[凋谢]");
        map.put("[065]", "[嘴唇]");
        map.put("[066]", "[爱心]");
        map.put("[067]", "[心碎]");
        map.put("[068]", "[蛋糕]");
        map.put("[069]", "[闪电]");
        map.put("[070]", "[炸弹]");
        map.put("[071]", "[刀]");
        map.put("[072]", "[足球]");
        map.put("[073]", "[瓢虫]");
        map.put("[074]", "[便便]");
        map.put("[075]", "[月亮]");
        map.put("[076]", "[太阳]");
        map.put("[077]", "[礼物]");
        map.put("[078]", "[拥抱]");
        map.put("[079]", "[强]");
        map.put("[080]", "[弱]");
        map.put("[081]", "[握手]");
        map.put("[082]", "[胜利]");
        map.put("[083]", "[抱拳]");
        map.put("[084]", "[勾引]");
        map.put("[085]", "[拳头]");
        map.put("[086]", "[差劲]");
        map.put("[087]", "[爱你]");
        map.put("[088]", "[NO]");
        map.put("[089]", "[OK]");
        map.put("[090]", "[爱情]");
        map.put("[091]", "[飞吻]");
        map.put("[092]", "[跳跳]");
        map.put("[093]", "[发抖]");
        map.put("[094]", "[怄火]");
        map.put("[095]", "[转圈]");
        map.put("[096]", "[磕头]");
        map.put("[097]", "[回头]");
        map.put("[098]", "[跳绳]");
        map.put("[099]", "[投降]");
        map.put("[100]", "[害怕]");
        map.put("[101]", "[恶魔]");
        map.put("[102]", "[幽灵]");
        map.put("[103]", "[金钱]");
        map.put("[104]", "[肌肉]");
        map.put("[105]", "[气球]");
        map.put("[106]", "[礼物]");
        map.put("[107]", "[蛋糕]");
        map.put("[108]", "[失落]");
        map.put("[109]", "[\u5a9a\u773c]");
        map.put("[110]", "[吐舌头]");
        map.put("[111]", "[羞涩]");
        map.put("[112]", "[口罩]");
        map.put("[113]", "[\u77aa\u773c]");
        map.put("[114]", "[不屑]");
        map.put("[115]", "[刺瞎]");
        map.put("[116]", "[激动]");
        map.put("[117]", "[笑脸]");
        map.put("[118]", "[祈祷]");
        map.put("[119]", "[礼物]");
    }

    /**
     * 将从 start 开始的表情标记替换为图片
     *
     * @param context
     * @param spannableString
     * @param patten
     * @param start
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    @SuppressWarnings("rawtypes")
    public static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) throws IllegalAccessException,
            NoSuchFieldException {
        // Each call rescans from index 0 and skips matches before start. One call converts at most
        // one marker and recurses for the rest, so recursion depth grows with the number of
        // converted markers.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            // ZHENGZE stops before the closing bracket, so the bracket is checked here. "[012]"
            // matches "[012" with end 4, and charAt(4) must be ']'. A trailing, unclosed "[012"
            // stays plain text.
            if (matcher.end() >= spannableString.length() || spannableString.charAt(matcher.end()) != ']') {
                continue;
            }
            // "[012" becomes field "f012". A code with no such field throws NoSuchFieldException,
            // which ends the whole pass but keeps spans already set.
            Class zz = DrawableIds.class;
            // 标记中的'['换成'f'即为资源字段名
            Field field = zz.getDeclaredField(key.replace('[', 'f'));
            // The static value is printed and parsed, so it must read as a decimal int. A value of
            // 0 skips this marker and the loop goes on to the next match.
            int resId = Integer.parseInt(field.get(null).toString());
            if (resId != 0) {
                ImageLoader imageLoader = ImageLoader.getInstance();
                Bitmap bitmap = imageLoader.loadImageSync("drawable://" + resId);
                // 解决其他分辨率下差生的差异
                bitmap = getNewBitmap(context, bitmap);
                // With "[012]" at index 3, key is "[012" and end becomes 7, the ']'. The span then
                // covers 3 to 8, so all five characters sit behind the image.
                ImageSpan imageSpan = new ImageSpan(bitmap);
                // 经过标签末尾
                int end = matcher.start() + key.length();
                // 将图片填充到标签所在位置
                spannableString.setSpan(imageSpan, matcher.start(), end + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                // Recursing from end + 1 and then breaking keeps this matcher from running on
                // after the span was added. The next call starts past the ']' just covered.
                if (end < spannableString.length()) {
                    // 如果整个字符串还未验证完，则继续。。。
                    dealExpression(context, spannableString, patten, end + 1);
                }
                break;
            }
        }
    }

    /**
     * 取得拉伸后的bitmap
     * 
     * @param context
     * @param bitmap
     * @return
     */
    public static Bitmap getNewBitmap(Context context, Bitmap bitmap) {
        // bitmap must be non-null, since loadImageSync's result is passed straight in.
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        // getDimension returns pixels for the current screen density. The int cast truncates, so
        // 36.75 px becomes 36.
        float size = context.getResources().getDimension(R.dimen.expression_size);
        // 定义预转换成的图片的宽度和高度
        int newWidth = (int) size;
        int newHeight = (int) size;
        // 计算缩放率，新尺寸除原始尺寸
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        float scaleHeight = ((float) newHeight) / bitmapHeight;
        // 创建操作图片用的matrix对象
        Matrix matrix = new Matrix();
        // 缩放图片动作
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新的图片
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        // createBitmap can return the source itself when nothing changes, so only a distinct
        // source is recycled and the returned bitmap stays usable.
        if (bitmap != newBitmap) {
            bitmap.recycle();
        }
        return newBitmap;
    }

    /**
     * 将表情标记替换为图片
     *
     * @param context
     * @param str
     * @param symbol
     * @return
     */
    public static SpannableString getExpressionString(Context context, String str, String symbol) {
        // The text itself stays the same and only ImageSpans are added, so the markers remain
        // readable from the result.
        SpannableString spannableString = new SpannableString(str);
        // With ZHENGZE as symbol, matched keys lack ']' and so map to field names like "f012".
        Pattern sinaPatten = Pattern.compile(symbol, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            L.e(e);
        }
        return spannableString;
    }

    /**
     * 转换显示的表情文字
     * 
     * @param context
     * @param source
     * @return
     */
    public static String getExpressionString(Context context, String source) {
        StringBuffer stringBuffer = new StringBuffer(source);
        // Unlike ZHENGZE, this pattern includes ']', so a match such as "[012]" is directly a map
        // key.
        Pattern sinaPatten = Pattern.compile("\\[(0|1)[0-9]{2}\\]", Pattern.CASE_INSENSITIVE);
        try {
            dealExpression2(context, stringBuffer, sinaPatten, 0);
        } catch (Exception e) {
            L.e(e);
        }
        return stringBuffer.toString();
    }

    /**
     * 将表情标记替换为对应的文字
     */
    public static void dealExpression2(Context context, StringBuffer spannableString, Pattern patten, int start) {
        // Every call scans from index 0. Progress comes from each handled key being replaced
        // everywhere, and no map value is a bracketed three-digit code, so finished markers are
        // never found again.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            String value = map.get(key);
            // A marker the pattern accepts but the map lacks, such as "[150]", is left as it is.
            if (value == null) {
                continue;
            }
            String _symbols = spannableString.toString();
            // String.replace swaps every copy of the key, so "[000]hi[000]" becomes "[微笑]hi[微笑]"
            // in one step.
            _symbols = _symbols.replace(key, value);
            // The buffer is cleared and refilled in place, so the StringBuffer that
            // getExpressionString later returns holds the result.
            spannableString = spannableString.delete(0, spannableString.length());
            spannableString.append(_symbols);
            int end = matcher.start() + key.length();
            if (end < spannableString.length()) {
                // 如果整个字符串还未验证完，则继续。。。
                dealExpression2(context, spannableString, patten, end + 1);
            }
            // break stops this matcher, which was built before the buffer was rewritten.
            break;
        }
    }
}
