package pde.discheat.problemset;

/**
 * Heat problem whose initial state is the tent 1 - |2x - 1| on [0, 1], with u = 0 at both ends.
 * Its sine series has only odd modes k, each decaying as exp(-k^2 pi^2 t).
 */
public class Peak extends ProblemParameters {

    private static class PeakSolution implements Solution {
        private double fixT;

        /**
         * (8 / pi^2) * sum over odd k of (-1)^((k-1)/2) sin(k pi x) / k^2 * exp(-k^2 pi^2 t),
         * truncated after k = 89.
         */
        public double eval(double x) {
            double sum = 0.0;

            // Only odd k appear, since the even modes of the tent are zero.
            for (int k = 1; k <= 89; k += 2) {
                // k / 2 is integer division, so for odd k it equals (k - 1) / 2: k = 1, 3, 5 give
                // the signs +1, -1, +1.
                sum += Math.pow(-1.0, k / 2) * Math.sin(k * Math.PI * x) / (k * k) * Math.exp(-1.0 * k * k * Math.PI * Math.PI * fixT);
            }

            // The dropped terms after k = 89 total at most about 0.005 in size at t = 0, and less
            // for t > 0.
            return sum * 8.0 / (Math.PI * Math.PI);
        }

        public void setTime(double t) {
            fixT = t;
        }
    }

    Peak() {
        // 10 x steps and 50 t steps; Euler's limit for dx = 0.1 is dt <= 0.005.
        setDX(0.1);
        setDT(0.004);
    }

    public String getInitialEquation() {
        return "1 - |2x - 1|";
    }

    public double getLowerBoundary() {
        return 0.0;
    }

    public double getUpperBoundary() {
        return 1.0;
    }

    public double getEndTime() {
        return 0.2;
    }

    public double getUMin() {
        return -0.2;
    }

    public double getUMax() {
        return 1.2;
    }

    public Solution getSolution() {
        return new PeakSolution();
    }
}
