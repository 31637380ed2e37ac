/*
 * Holds search filter parameters and converts them to and from a code of '-'-separated segments,
 * each a tag followed by comma-separated values, such as 'a1,2-b3'. Subclasses supply the known
 * ParamsData through getChildParams. Decode adds any segment whose tag matches none of them to
 * moreParams as a moreMenu entry. Lookups compare a segment's tag, taken by getTag, against
 * getAllParams, which lists child params first and then moreParams, so toString writes segments in
 * that order. ParamsData keeps one tag with an ordered list of distinct values and rebuilds its
 * segment from them on every read.
 */
package com.ralsanex.library.views.dropDownMenu;

import android.text.TextUtils;

import com.ralsanex.library.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseSearchParams implements Serializable {
	/**
	 * Entries decode creates for segments whose tag matched no existing ParamsData; no code in
	 * this class removes them from the list, and clear only empties their values.
	 */
	public List<ParamsData> moreParams = new ArrayList<>();

	public enum ParamsType {
		districtMenu, moreMenu, normal, menu
	}

	/**
	 * @return 获取该实体包含的所有参数
	 */
	public List<ParamsData> getAllParams() {
		// A new list on each call; a null from getChildParams simply contributes nothing.
		List<ParamsData> allParams = new ArrayList<ParamsData>();
		List<ParamsData> childParams = getChildParams();
		if (childParams != null)
			allParams.addAll(childParams);
		allParams.addAll(moreParams);
		return allParams;
	}

	/**
	 * @return 获取已初始化的参数
	 */
	public abstract List<ParamsData> getChildParams();

	/**
	 * 根据code初始化参数
	 */
	public void decode(final String code) {
		decode(code, true);
	}

	/**
	 * 根据code初始化参数，clearOld为true时清除旧数据
	 */
	public void decode(final String code, boolean clearOld) {
		// A null or empty code leaves every current value untouched.
		if (TextUtils.isEmpty(code))
			return;
		String[] codes = code.split("-");
		for (String segment : codes) {
			boolean isAdded = false;
			// The lookup receives a single segment, so it returns at most one ParamsData, and with
			// clearOld true it first removes that segment's values from it.
			List<ParamsData> params = getExistParamsByCode(segment, clearOld);
			for (ParamsData paramsData : params) {
				// Set even when cannotExist then skips the decode, so an excluded segment never
				// becomes a moreMenu entry.
				isAdded = true;
				// The exclusion checks the whole code: cannotExist 'c' with code 'a1-c2' leaves
				// the 'a' entry undecoded.
				if (TextUtils.isEmpty(paramsData.cannotExist)
						|| !code.contains(paramsData.cannotExist))
					paramsData.decode(segment, clearOld);
			}
			// 如果该定制分组内没有任何一个ParamsData符合条件，则添加到定制分组
			if (!isAdded && segment.length() > 1) {
				// One-character segments and segments with an empty tag are dropped.
				String tag = getTag(segment);
				if (!TextUtils.isEmpty(tag)) {
					ParamsData paramsData = new ParamsData(tag,
							ParamsType.moreMenu);
					paramsData.setValue(segment);
					moreParams.add(paramsData);
				}
			}
		}
	}

	/**
	 * 获取值
	 */
	@Override
	public String toString() {
		// Joins the non-empty values with '-': 'a1,2', '' and 'b3' give 'a1,2-b3', and with no
		// values the trailing-dash check returns ''.
		StringBuilder condition = new StringBuilder();
		List<ParamsData> params = getAllParams();
		for (ParamsData paramsData : params) {
			condition.append(TextUtils.isEmpty(paramsData.getValue()) ? ""
					: (paramsData.getValue() + "-"));
		}
		String temp = condition.toString();
		return temp.endsWith("-") ? temp.substring(0, temp.length() - 1) : "";
	}

	/**
	 * 清除所有或指定类型的参数
	 */
	public void clear(final ParamsType... paramsType) {
		List<ParamsData> paramsDatas = getAllParams();
		for (ParamsData paramsData : paramsDatas) {
			// No types, or a null array, clears every parameter; otherwise only parameters whose
			// type is listed are cleared.
			if (paramsType == null || paramsType.length <= 0)
				paramsData.clear();
			else if (Arrays.asList(paramsType).contains(paramsData.type))
				paramsData.clear();
		}
	}

	/**
	 * 检验Code是否都存在
	 * 
	 * @param code
	 *            需要校验的code
	 * @return true-code中所有参数都存在，false-存在不存在的参数
	 */
	public boolean checkExist(String code) {
		// Looks up without clearing; a segment whose tag matches nothing adds no entry, so it does
		// not lower the result.
		List<ParamsData> paramsDatas = getExistParamsByCode(code, false);
		int size = 0;
		// 判断paramsDatas中的所有ParamsData是否都有符合条件的code
		for (ParamsData paramsData : paramsDatas) {
			int paramsDataCount = 0;
			// Counts this entry's values that occur in code as substrings, so value '1' also
			// matches inside '12'.
			for (String value : paramsData.values) {
				if (code.contains(value))
					paramsDataCount++;
			}
			// An entry counts only if it has at least one value and every value was found.
			if (paramsDataCount > 0 && paramsDataCount == paramsData.values.size())
				size++;
		}
		// 传入的paramsDatas都存在
		return size != 0 && size == paramsDatas.size();
	}

	public void clearByCode(String code) {
		// No tags are protected, so the values of every matched segment are removed.
		clearByCode(code, new ArrayList<String>());
	}

	/**
	 * 根据code清除对应的ParamsData
	 * 
	 * @param containsTag
	 *            传递不需要删除的tag列表
	 */
	public void clearByCode(String code, List<String> containsTag) {
		getExistParamsByCode(code, true, containsTag);
	}

	/**
	 * 根据code获取其包含的ParamsData，clear为true时清除其对应的值
	 */
	private List<ParamsData> getExistParamsByCode(final String code, boolean clear) {
		return getExistParamsByCode(code, clear, new ArrayList<String>());
	}
	/**
	 * 根据code获取其包含的ParamsData，并根据不删除其tag在containsTag中（包含）的ParamsData
	 */
	private List<ParamsData> getExistParamsByCode(final String code, boolean clear, List<String> containsTag) {
		List<ParamsData> paramsDatas = new ArrayList<ParamsData>();
		String[] codes = code.split("-");
		for (String segment : codes) {
			String tag = getTag(segment);
			for (ParamsData paramsData : getAllParams()) {
				// The first entry with a non-empty equal tag wins, so a later entry with the same
				// tag, such as one in moreParams, is never matched.
				if (!TextUtils.isEmpty(paramsData.tag)
						&& paramsData.tag.equals(tag)) {
					paramsDatas.add(paramsData);
					// Values are removed only for tags not in containsTag, but the entry is still
					// returned either way.
					if (clear && !containsTag.contains(tag))
						paramsData.clear(segment);
					break;// 找到一个后不再寻找
				}
			}
		}
		return paramsDatas;
	}

	/**
	 * 参数
	 */
	public static class ParamsData implements Serializable {
		private String tag; // 参数标记
		private String umengTag; // 友盟统计标记
		private ParamsType type; // 参数类型
		private List<String> values = new ArrayList<String>(); // 值
		private String cannotExist; // 与之相互排斥的的数据
		
		/**
		 * The default entry has an empty tag, which the private decode fills from the first code
		 * it receives.
		 */
		public ParamsData() {
			this("", ParamsType.normal);
		}
		public ParamsData(String tag, ParamsType paramsType) {
			this(tag, "", paramsType, null);
		}

		public ParamsData(String tag, String umengTag, ParamsType type,
				String cannotExist) {
			super();
			this.tag = tag;
			this.umengTag = umengTag;
			this.type = type;
			this.cannotExist = cannotExist;
		}

		/**
		 * 清除值
		 */
		public void clear() {
			clear("");
		}

		/**
		 * 清除指定值
		 */
		public void clear(String code) {
			if (!TextUtils.isEmpty(code)) {
				// Strips the tag, then removes each comma-separated value: tag 'a' with code
				// 'a1,2' removes '1' and '2', and values not present are ignored.
				code = code.replace(tag, "");
				if (code.contains(",")) {
					String[] values = code.split(",");
					for (String value : values) {
						this.values.remove(value);
					}
				} else
					this.values.remove(code);
			} else
				values.clear();
		}

		/**
		 * 获取该参数的Value
		 */
		public String getValue() {
			return buildCode();
		}

		/**
		 * 初始化该参数的配置
		 * 
		 * @param code
		 *            参数配置列
		 */
		public void setValue(String code) {
			// Adds the tag when missing, so tag 'b' and code '3,4' become 'b3,4', then replaces
			// all current values with '3' and '4'.
			if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(tag)
					&& !code.startsWith(tag))
				code = tag + code;
			decode(code, true);
		}

		/**
		 * 该参数对应的Tag
		 */
		public String getTag() {
			return tag;
		}

		/**
		 * 设置参数标记
		 * 
		 * @param tag
		 *            参数标记
		 */
		public void setTag(String tag) {
			this.tag = tag;
		}

		/**
		 * 设置参数类型
		 * 
		 * @param type
		 *            参数类型
		 */
		public void setType(ParamsType type) {
			this.type = type;
		}

		/**
		 * 获取参数类型
		 * 
		 * @return 参数类型
		 */
		public ParamsType getType() {
			return type;
		}

		/**
		 * 参数是否为空
		 * 
		 * @return true-没有任何值，false-包含1个或多个值
		 */
		public boolean isEmpty() {
			return values.isEmpty();
		}

		/**
		 * @description 设置排斥的数据
		 */
		public void setCannotExist(String cannotExist) {
			this.cannotExist = cannotExist;
		}

		/**
		 * @return 排斥的数据 为空时则不排斥
		 */
		public String getCannotExist() {
			return cannotExist;
		}

		/**
		 * @description 获取友盟统计标记
		 */
		public String getUmengTag() {
			return umengTag;
		}

		private String buildCode() {
			// An empty list yields ''; otherwise the tag is written once and a comma precedes
			// every value but the first, detected while the builder still equals the tag, so 'a'
			// with 1 and 2 gives 'a1,2'.
			StringBuilder valuesStr = new StringBuilder(values.isEmpty() ? ""
					: tag);
			for (String v : values) {
				valuesStr
						.append(valuesStr.toString().equals(tag) ? ""
								: ",");
				valuesStr.append(v);
			}
			return valuesStr.toString();
		}

		private void decode(final String code, boolean clearOld) {
			// An entry without a tag takes the one getTag finds in the first code it decodes.
			if (TextUtils.isEmpty(tag))
				tag = BaseSearchParams.getTag(code);
			// Clearing happens before the empty check, so an empty code with clearOld true still
			// empties the values.
			if (clearOld)
				values.clear();
			if (TextUtils.isEmpty(code))
				return;
			// Each value is added once, and existing values keep their order.
			String[] codes = code.replace(tag, "").split(",");
			for (String value : codes) {
				if (!this.values.contains(value))
					this.values.add(value);
			}
		}

		@Override
		public String toString() {
			return buildCode();
		}
	}

	/**
	 * 根据code获取tag
	 */
	public static String getTag(String code) {
		// Returns the prefix before the first character StringUtils.isLetters rejects, but a
		// rejected first character is skipped. With letters accepted and digits rejected, 'ab12'
		// gives 'ab' and '5a6' gives '5a'. A code with no rejected character after index 0, such
		// as 'abc', gives ''.
		int end = -1;
		for (int i = 0; i < code.length(); i++) {
			if (!StringUtils.isLetters(String.valueOf(code.charAt(i)))) {
				if (i == 0)
					continue;
				end = i;
				break;
			}
		}
		return end != -1 ? code.substring(0, end) : "";
	}
}
