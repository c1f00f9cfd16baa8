/*
 * Turns numeric emoticon codes such as "[000]" in message text into inline images or text names.
 * The SpannableString path finds each code with a regex and looks up a matching static int field
 * on DrawableIds by reflection. It then scales the decoded bitmap to the expression_size dimension
 * and sets an ImageSpan over the five-character code. The String path rewrites codes into the
 * names held in map. Both paths handle one code per call and recurse for the rest, and both log
 * any exception and return whatever was converted before it.
 */
package com.elririo.cydarex20.ui.activity.play;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import com.elririo.cydarex20.DrawableIds;
import com.elririo.cydarex20.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {
	// 表情代码的正则表达式
	public static final String ZHENGZE = "\\[(0|1)[0-9]{2}";
	/**
	 * Keys are unique but some names repeat: "[077]", "[106]" and "[119]" share one value, so a
	 * name does not identify one code.
	 */
	public static final Map<String, String> map = new HashMap<String, String>();
	static {
		// 添加表情更新这里的表情即可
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
		map.put("[109]", "[媚眼]");
		map.put("[110]", "[吐舌头]");
		map.put("[111]", "[羞涩]");
		map.put("[112]", "[口罩]");
		map.put("[113]", "[瞪眼]");
		map.put("[114]", "[不屑]");
		map.put("[115]", "[刺瞎]");
		map.put("[116]", "[激动]");
		map.put("[117]", "[笑脸]");
		map.put("[118]", "[祈祷]");
		map.put("[119]", "[礼物]");
	}

	/**
	 * 发送消息处理转义标签
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 */
	public static void dealExpression(Context context, SpannableString spannableString, Pattern patten, int start) throws IllegalAccessException,
			NoSuchFieldException {
		// A fresh matcher scans from index 0, and matches before start are skipped, so each
		// recursive call rescans the prefix.
		Matcher matcher = patten.matcher(spannableString);
		while (matcher.find()) {
			String key = matcher.group();
			if (matcher.start() < start) {
				continue;
			}
			// A code counts only when the next character is ']'; "[0123" or a code ending the text
			// is passed over.
			if (matcher.end() >= spannableString.length() || spannableString.charAt(matcher.end()) != ']') {
				continue;
			}
			// 表情代码"[000]"对应资源类中的字段"f000"，通过反射取得图片资源id
			Field field = DrawableIds.class.getDeclaredField(key.replace('[', 'f'));
			// The field must be static, since get(null) passes no instance, and its value must
			// print as a decimal int; a zero id skips the code and the loop goes to the next
			// match.
			int resId = Integer.parseInt(field.get(null).toString());
			if (resId != 0) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				// 通过图片资源id来得到bitmap，用一个ImageSpan来包装
				bitmap = getNewBitmap(context, bitmap);
				ImageSpan imageSpan = new ImageSpan(bitmap);
				// 计算该图片名字的长度，也就是要替换的字符串的长度
				int end = matcher.start() + key.replace('[', 'f').length();
				// 将该图片替换字符串中规定的位置中
				spannableString.setSpan(imageSpan, matcher.start(), end+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				// The ']' check above already proved end is below the length, so this recursion
				// follows each image, resuming just past the ']'; the break then leaves the rest
				// to it.
				if (end < spannableString.length()) {
					// 如果整个字符串还未验证完，则继续。。
					dealExpression(context, spannableString, patten, end + 1);
				}
				break;
			}
		}
	}
	
	/**
	 * 设置表情图片大小
	 */
	public static Bitmap getNewBitmap(Context context, Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int expressionSize = (int)context.getResources().getDimension(R.dimen.expression_size);
		// 计算缩放比例
		float scaleWidth = ((float) expressionSize) / width;
		float scaleHeight = ((float) expressionSize) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		return newBitmap;
	}

	/**
	 * 发送消息处理转义标签
	 */
	public static SpannableString getExpressionString(Context context, String src, String zhengze) {
		SpannableString spannableString = new SpannableString(src);
		Pattern sinaPatten = Pattern.compile(zhengze, Pattern.CASE_INSENSITIVE); // 通过传入的正则表达式来生成一个pattern
		try {
			dealExpression(context, spannableString, sinaPatten, 0);
		} catch (Exception e) {
			Log.e("dealExpression", e.getMessage());
		}
		return spannableString;
	}

	/**
	 * 获取消息转义标签
	 */
	public static String getExpressionString(Context context, String src) {
        StringBuffer stringBuffer = new StringBuffer(src);
        // Unlike ZHENGZE this pattern includes the closing ']', so the group is the whole
        // five-character code that map uses as keys.
        Pattern sinaPatten = Pattern.compile("\\[(0|1)[0-9]{2}\\]", Pattern.CASE_INSENSITIVE); // 匹配"[000]"形式的表情代码
        try {
        	dealExpression2(context, stringBuffer, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return stringBuffer.toString();
    }

    /**
     * Each call rewrites every occurrence of the first known code found, e.g. "[000]" to "[微笑]", then
     * recurses, and the fresh matcher finds the next code that remains. The start argument does
     * not change where matching begins.
     */
    public static void dealExpression2(Context context, StringBuffer stringBuffer, Pattern patten, int start){
        Matcher matcher = patten.matcher(stringBuffer);
        while (matcher.find()) {
            String key = matcher.group();
            // A code the regex accepts but the map lacks, such as "[150]", yields null here and
            // is left as it is while the search moves on.
            String code = map.get(key);
            if (code == null) {
                continue;
            }
            // String.replace rewrites every occurrence of key at once. The caller's buffer object
            // is then refilled, not replaced, so getExpressionString sees the result. Names
            // contain no digit after '[', so they never match again and the recursion ends.
            String temp = stringBuffer.toString();
            temp = temp.replace(key, code);
            stringBuffer.delete(0, stringBuffer.length());
            stringBuffer.append(temp);
            // Example: "[001]hi" becomes "[撇嘴]hi" of length 6; end is 0 + 5, below 6, so the call
            // recurses and finds no further code.
            int end = matcher.start() + key.length();

            if(end<stringBuffer.length()){
                dealExpression2(context, stringBuffer, patten, end+1);
            }
            // The buffer was rewritten under this matcher, so its positions no longer fit the
            // text; the recursive call's fresh matcher carries on instead.
            break;
        }
    }
}
