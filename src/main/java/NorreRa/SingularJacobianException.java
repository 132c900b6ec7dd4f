package NorreRa;

/**
*  Exception class to catch when the Jacobian matrix is found (or is suspected)
*  to be singular or near singular and which hence renders further processing
*  by the contour plotter useless
**/

public class SingularJacobianException extends Exception {

  /**
   * Null unless the three-argument constructor is used; the array is stored by reference, not
   * copied.
   */
  public double[][] pointArray;

  public SingularJacobianException() {
    super();
  }

  public SingularJacobianException(String errorMsg) {
    super(errorMsg);
  }

  public SingularJacobianException(String errorMsg,double[][] pointValues) {
    super(errorMsg);
    pointArray = pointValues;
  }

}
