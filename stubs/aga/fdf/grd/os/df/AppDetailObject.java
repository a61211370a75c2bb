// Stand-in for the Youmi offer wall SDK: the details of one offer.
package aga.fdf.grd.os.df;

public class AppDetailObject {
	public final AppSummaryObject summary;

	public AppDetailObject(AppSummaryObject summary) {
		this.summary = summary;
	}
}
