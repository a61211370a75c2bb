// Stand-in for the Dianle offer wall SDK: the kind of ad a download comes from.
package com.zhuanqdai;

public enum AdType {
	ADLIST
}
