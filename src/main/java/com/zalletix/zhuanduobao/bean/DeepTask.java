/*
 * Plain mutable record for one task entry: ids, type, package name, display text, score string,
 * icon and an optional app summary object.
 */
package com.zalletix.zhuanduobao.bean;

import aga.fdf.grd.os.df.AppSummaryObject;

public class DeepTask {
	public String task_id;
	public String task_type;
	public String packageName;//apk包名
	public int type = -1;
	public String name;//title
	public String number;//分数
	public String data_diff;
	public int id;
	public String text;//推荐信息
	public String icon;//图标
	public AppSummaryObject appSummaryObject;
}
