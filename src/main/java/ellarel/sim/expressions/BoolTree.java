/*
 * Builds a binary tree from a prefix boolean expression over the leaf symbols a, b, c, d, 0 and 1,
 * prints it in parenthesised infix form, and folds constant subexpressions in place. The
 * char-array constructor reads the input right to left with a stack, and prune works bottom-up,
 * often by copying a child's fields into its parent. toString renders the result, and main chains
 * these three steps for one command-line argument. Each node's val caches 0 or 1 for a constant
 * and 2 for anything else, and prune relies on that cache.
 */
package ellarel.sim.expressions;

public class BoolTree {
   BoolTree left,right;
   /**
    * exp holds the node symbol: a leaf letter or digit, '+', '*' or '@' for binary nodes, or '~',
    * which uses only left.
    */
   char exp;
   int val;

   /**
    * val is set from the symbol alone, so only a '0' or '1' leaf starts as a constant; operator
    * nodes get 2 until prune folds them.
    */
   BoolTree(char t,BoolTree left,BoolTree right) {
      this.exp=t;
      this.left=left;
      this.right=right;
      if (exp=='0') val=0;
      else {
         if (exp=='1') val=1;
         else val=2;
      }
   }

   // simplify the tree in place, folding constant subtrees
   public void prune() {
      // Children are pruned first so that their val reflects folded constants before this node is
      // judged; if neither side is constant, nothing can fold.
      if ((this.exp=='@') || (this.exp=='+') || (this.exp=='*')) {
         this.left.prune();
         this.right.prune();
         if ((this.left.val==2) && (this.right.val==2)) return;
         if (exp=='+') {
            if ((this.left.val==1) || (this.right.val==1)) {
              // An OR with any side equal to 1 is 1 whatever the other side is.
              this.val=1;this.exp='1';this.left=null;this.right=null;
            } else {
              if ((this.left.val==0) && (this.right.val==0)) {
                 this.val=0;this.exp='0';this.left=null;this.right=null;
              } else {
                 // Here exactly one side is 0 and the other is non-constant, so this node becomes
                 // a copy of the other child; for example (0+a) turns into the leaf a.
                 if (this.left.val==0) {
                    this.val=this.right.val;
                    this.exp=this.right.exp;
                    this.left=this.right.left;
                    this.right=this.right.right;
                 } else {
                    this.val=this.left.val;
                    this.exp=this.left.exp;
                    // The new right must be read from the old left child before this.left is
                    // overwritten on the next line.
                    this.right=this.left.right;
                    this.left=this.left.left;
                 }
              }
           }
        } else {
           if (this.exp=='*') {
              if ((this.left.val==1) && (this.right.val==1)) {
                 this.val=1;this.exp='1';this.right=null;this.left=null;
              } else {
                 if ((this.left.val==0) || (this.right.val==0)) {
                    this.val=0;this.exp='0';this.right=null;this.left=null;
                 } else {
                    // One side is 1 and the other is non-constant, so the AND reduces to the other
                    // side; for example (1*b) becomes b.
                    if (this.left.val==1) {
                      this.val=this.right.val;
                      this.exp=this.right.exp;
                      this.left=this.right.left;
                      this.right=this.right.right;
                    } else {
                      this.val=this.left.val;
                      this.exp=this.left.exp;
                      this.right=this.left.right;
                      this.left=this.left.left;
                    }      
                 }
              }
           } else {
              if ((this.left.val==2) && (this.right.val==2)) return;
              // Both sides are constants here, so equal values give 0 and differing values give 1,
              // which is an exclusive-or table.
              if (this.left.val==this.right.val) {
                 this.val=0;this.exp='0';this.left=null;this.right=null;
              } else {
                 if ((this.left.val==1) && (this.right.val==0) || (this.left.val==0) && (this.right.val==1)) {
                    this.val=1;this.exp='1';this.left=null;this.right=null;
                 } else {
                    if (this.left.val==0) {
                       this.val=this.right.val;
                       this.exp=this.right.exp;
                       this.left=this.right.left;
                       this.right=this.right.right;
                    } else {
                       // With 1 on the left and a non-constant on the right, the result is the
                       // negation of the right side; for example (1@c) becomes (~c), and the node
                       // keeps val 2.
                       if (this.left.val==1) {
                          this.val=2;
                          this.exp='~';
                          this.left=this.right;
                          this.right=null;
                       } else {
                          // Left is non-constant here, so right is 0 or 1. A 0 lifts the left
                          // child, and a 1 wraps the existing left child in '~'.
                          if (this.right.val==0) {
                             this.val=this.left.val;
                             this.exp=this.left.exp;
                             this.right=this.left.right;
                             this.left=this.left.left;
                          } else {
                             this.val=2;
                             this.exp='~';
                             this.right=null;
                          }
                       }
                    }
                 }
              }
           }
        }
     } else {
        // A negation folds only when its pruned child is constant; leaves fall through unchanged.
        if (this.exp=='~') {
           this.left.prune();
           if (this.left.val==0) {
             this.val=1;
             this.exp='1';
             this.left=null;
           } else {
              if (this.left.val==1) {
                this.val=0;
                this.exp='0';
                this.left=null;
              }
           }
        }
     }
  }
  
  /**
   * Parses prefix notation: scanning right to left, operands are pushed and each operator pops its
   * operands. The first pop becomes the right child, so "+ab" pushes b then a and builds (b+a).
   * Unrecognised characters are skipped. A malformed or empty array underflows the stack and
   * throws ArrayIndexOutOfBoundsException, while surplus operands below the top are ignored.
   */
  public BoolTree(char[] expr) {
        // look from right to left
        BoolTree[] nodes = new BoolTree[expr.length];
        int point = 0;
        for(int i=expr.length-1;i>=0;i--) {
           if ((expr[i]=='a')||(expr[i]=='b')||(expr[i]=='c')||(expr[i]=='d')||(expr[i]=='0')||(expr[i]=='1')) {
              nodes[point++] = new BoolTree(expr[i],null,null);
           } else {
              if ((expr[i]=='@')||(expr[i]=='+')||(expr[i]=='*')) {
                 BoolTree left = nodes[--point];
                 BoolTree right = nodes[--point];
                 nodes[point++] = new BoolTree(expr[i],right,left);
              } else {
                 if (expr[i]=='~') {
                    BoolTree left = nodes[--point];
                    nodes[point++] = new BoolTree(expr[i],left,null);
                 }
              }
           }
        }
        // A constructor cannot return another object, so the root's fields are copied into this
        // instance.
        BoolTree root = nodes[--point];
        this.exp=root.exp;
        this.val=root.val;
        this.left=root.left;
        this.right=root.right;
  }

  /**
   * Returns null for any symbol it does not recognise.
   */
  public String toString() {
     if ((this.exp=='a') || (this.exp=='b') || (this.exp=='c') || (this.exp=='d') || (this.exp=='0') || (this.exp=='1')) return String.valueOf(this.exp);
     else {
       if ((this.exp=='@') || (this.exp=='+') || (this.exp=='*')) {
          return new StringBuffer("(").append(this.left.toString()).append(this.exp).append(this.right.toString()).append(")").toString();
       } else {
           if (this.exp=='~') {
             return new StringBuffer("(~").append(this.left.toString()).append(")").toString();
           } else return null;
       }
     }
  }

  public static void main(String args[]) {
      String s ="ab+";
      // The expression comes from the first command-line argument; with no argument this throws
      // ArrayIndexOutOfBoundsException.
      String s1=args[0];
      BoolTree b=new BoolTree(s1.toCharArray());
      System.out.print(b.toString());
      // The tree is printed before and after pruning on one line, separated by "== ".
      b.prune();
      System.out.println(new StringBuffer("== ").append(b.toString()).toString());
  }
}
