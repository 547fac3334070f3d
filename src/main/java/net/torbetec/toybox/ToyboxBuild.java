/*
 * Holds fixed build settings: the target is Production and the region is 3. The class has no
 * setters, so the getters always return these values.
 */
package net.torbetec.toybox;

/**
 * 生成したビルドの種類と地域を示す
 *
 */
public class ToyboxBuild {

  public static enum Target {
    Debug,
    Debug2,
    Debug3,
    Debug4,
    Develop,
    Develop2,
    Develop3,
    Develop4,
    QA,
    QA2,
    QA3,
    QA4,
    QAP,
    QAP2,
    QAP3,
    QAP4,
    Staging,
    Production,
  }

  private static Target sTarget = Target.Production;
  private static int sRegion = 3;

  public static int getRegion() {
    return sRegion;
  }

  public static Target getTarget() {
    return sTarget;
  }

}
