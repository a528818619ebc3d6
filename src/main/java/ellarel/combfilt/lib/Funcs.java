/*
 * Declares a package-private class that has no declared members.
 */
package ellarel.combfilt.lib;

class Funcs
{
}
