// Stand-in for the Remote Config client (its code names kept), which no registry here serves: called members only.
package g.g.d.e0;

/**
 * Ends the storing of the defaults, as a does.
 */
public class b {
    public static final g.g.d.e0.a a = g.g.d.e0.a.a;
}
