/*
 * Computes points around an arc whose radius wobbles with angle and age, plus a brightness value
 * for each point. prepare must run before strand, because strand reuses the angles and segment
 * count that prepare stored.
 */
package dev.mibetia.portal;

public final class CircularRimGeometry {
    private final double[] angle = new double[129];
    private final double[] cosine = new double[129];
    private final double[] sine = new double[129];
    private final double[] x = new double[129];
    private final double[] y = new double[129];
    private final double[] flicker = new double[129];
    private int segments;

    /**
     * Stores segments + 1 evenly spaced angles from head to head + sweep. Segments must be 1 to
     * 128 to fit the arrays, and zero yields a NaN first angle.
     */
    public void prepare(double head, double sweep, int segments) {
        this.segments = segments;
        for (int i = 0; i <= segments; i++) {
            angle[i] = head + sweep * i / segments;
            cosine[i] = Math.cos(angle[i]);
            sine[i] = Math.sin(angle[i]);
        }
    }

    public void strand(double radius, double offset, double phase, double age) {
        for (int i = 0; i <= segments; i++) {
            double a = angle[i];
            // Ripples of 11 and 23 cycles per turn shift the radius by at most 0.036 and drift as
            // age grows.
            double r = radius + offset + 0.022 * Math.sin(a * 11.0 - age * 0.22 + phase)
                    + 0.014 * Math.sin(a * 23.0 + age * 0.14 + phase);
            x[i] = cosine[i] * r;
            y[i] = sine[i] * r;
            flicker[i] = 0.65 + 0.35 * Math.sin(a * 9.0 + phase - age * 0.3);
        }
    }

    public double x(int i) { return x[i]; }
    public double y(int i) { return y[i]; }
    public double cosine(int i) { return cosine[i]; }
    public double sine(int i) { return sine[i]; }
    public double flicker(int i) { return flicker[i]; }
}
