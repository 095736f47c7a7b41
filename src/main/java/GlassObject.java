//
// A glass object.
//
abstract class GlassObject extends OpticsObject
{

// 400 nm, 600 nm.
double fRefractionIndex[] = { 1.6, 1.5 };
/**
 * Derived from fRefractionIndex and rewritten in place by CalcRefractionConsts.
 */
double fRefractionConsts[] = new double[2];

// Material: -1 -- user defined, >=0 -- fixed materials:
int
  nMaterial = 0;

/**
 * Filled at construction, so the user-defined material has constants before any edit.
 */
GlassObject()
{
  CalcRefractionConsts();
}

// Refraction constants for the fixed materials.
// First array dimension is material, second one is the constant index.
static final double fMatrRefrConsts[][] =
{
  // Crown glass
  { 1.2959897448336222E-4, 9.751529675636472E-5 },
  // Dense flint glass
  { 7.54092574256e-5, 3.92374098659e-5 },
  // Light flint glass
  { 7.1460083915e-5, 4.659619976479e-5 },
  // Crystal quartz
  { 1.0370e-04, 7.8280e-05 },
  // Borosilicate crown glass
  { 9.8626e-05, 7.8226e-05 },
  // Acrylic plastic
  { 6.35411e-05, 5.571192e-05 },
  // Vitreous quartz
  { 8.297581018195e-05, 7.695266777784717e-05 }
};

public void CalcRefractionConsts()
{
  double n1 = fRefractionIndex[0] * fRefractionIndex[0];
  double n2 = fRefractionIndex[1] * fRefractionIndex[1];
  // Both constants depend only on the squared indices, which must differ or the divisions hit
  // zero. The defaults 1.6 and 1.5 give about 2.18e-5 and 2.03e-5.
  fRefractionConsts[0] = (n1 - 1) * (n2 - 1) / (800 * 360 * (n1 - n2));
  fRefractionConsts[1] = (-5 + 9 * n1 - 4 * n2) / (40 * 36000 * (n1 - n2));
}

public double[] GetRefractionConsts()
{
  // A fixed material returns its shared table row, and the entered indices are then ignored.
  if (nMaterial != -1)
    return fMatrRefrConsts[nMaterial];
  return fRefractionConsts;
}

public void SetMaterial     ( int v, boolean bUpdatePanelValue )
{
  theLabCanvas.AbortCalculation();
  // -1 selects the user-defined constants; other values index fMatrRefrConsts.
  nMaterial = v;
  if (bUpdatePanelValue)
    if (thePanel != null)
      ((GlassPanel)thePanel).SetMaterial (nMaterial);
  theLabCanvas.repaint();
  theLabCanvas.Recalculate();
}

@Override public void SetPanel ( OpticsObjPanel panel )
{
super.SetPanel (panel);
if (thePanel != null)
{
  ((GlassPanel)thePanel).SetRefractionIndex (fRefractionIndex);
  ((GlassPanel)thePanel).SetMaterial (nMaterial);
}
}

public void SetRefractionIndex ( double v[], boolean bUpdatePanelValue )
{
  theLabCanvas.AbortCalculation();
  fRefractionIndex[0] = v[0];
  fRefractionIndex[1] = v[1];
  CalcRefractionConsts();
  if (bUpdatePanelValue)
    if (thePanel != null)
      ((GlassPanel)thePanel).SetRefractionIndex (fRefractionIndex);
  theLabCanvas.repaint();
  theLabCanvas.Recalculate();
}

}
