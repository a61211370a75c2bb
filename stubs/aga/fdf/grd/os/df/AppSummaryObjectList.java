// Stand-in for the Youmi offer wall SDK: a page of offers.
package aga.fdf.grd.os.df;

import java.util.ArrayList;

public class AppSummaryObjectList extends ArrayList<AppSummaryObject> {
}
