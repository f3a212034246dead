package app.ads;

import c.d.a.a.e.d_2;
import c.d.a.a.g.a.c_2;
import c.d.a.a.g.b.e;

// Places the chart's fill line at the left axis minimum
public class AxisMinimumProvider implements d_2 {

    public final ChartFragment chartFragment;

    public AxisMinimumProvider(final ChartFragment chartFragment){
        this.chartFragment = chartFragment;
    }

    @Override
    public float a(e entry, c_2 transformer) {
        // The value is read from the left axis on each call, so it follows any change to that
        // axis.
        return chartFragment.chart.getAxisLeft().B;
    }
}
