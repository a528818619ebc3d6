/*
 * Models a four-input lookup-table primitive whose function is a Boolean equation over the letters
 * a to d, which stand for inputs I0 to I3. The constructor normalizes the placement site, wires
 * the ports, checks the equation and compiles it with postfixStack into evalStack, a postfix token
 * sequence stored back to front. singleStep walks evalStack against the live input nets and drives
 * O. getXNFEQN reuses the same evalStack to build netlist text, with inputs tied to power folded
 * to constants. getMapType and getMapPortName translate the instance into FMAP or HMAP terms, and
 * checkEQN backs the design-rule check.
 */
package ellarel.ip.primitives.x4ke;

import java.util.Enumeration;

import ellarel.sim.base.DRCInterface;
import ellarel.sim.base.EQNInterface;
import ellarel.sim.base.Family;
import ellarel.sim.base.ImplementedSim;
import ellarel.sim.base.Level1Interface;
import ellarel.sim.base.Net;
import ellarel.sim.base.Port;
import ellarel.sim.base.PortEnumerator;
import ellarel.sim.base.SignalVal;
import ellarel.sim.base.Sim;
import ellarel.sim.base.SimDrc;
import ellarel.sim.base.SimulatorInterface;
import ellarel.sim.expressions.BoolTree;
import ellarel.sim.netlisters.Netlist;
import ellarel.sim.netlisters.Output;
import ellarel.util.MessageManager;

/**
 A behavioral simulator for the X4KE EQN primitive.
*/

public class EQN extends ImplementedSim implements SimulatorInterface,
    Level1Interface, EQNInterface, DRCInterface
{
    /**
     * Placement sites accepted by the constructor; the lowercase letters f, g and h are normalized
     * to these.
     */
    public static final String SITE_F="F";
    public static final String SITE_G="G";
    public static final String SITE_H="H";
    /**
     * Port names; the equation letters a, b, c and d refer to I0 through I3 in that order.
     */
    public static final String P_I0="I0";
    public static final String P_I1="I1";
    public static final String P_I2="I2";
    public static final String P_I3="I3";
    public static final String P_O="O";

    /**
     * Compiled equation: the postfix form from postfixStack, stored reversed so that singleStep
     * reads it from the last index down. For a+b*c the postfix is abc*+ and evalStack holds +*cba.
     */
    char evalStack[];
    /**
     * Equation text as given, kept for cloning, RLOC output and checkEQN.
     */
    String eqn;
    /**
     * Extern nets indexed by the I_ constants, filled lazily on the first singleStep.
     */
    private Net portNets[];
    private static final int I_I0=0;
    private static final int I_I1=1;
    private static final int I_I2=2;
    private static final int I_I3=3;
    private static final int I_O=4;

    public EQN(String aname, int aiRowOffset, int aiColOffset, String alocstr,
               String aeqn,
               Net anI0, Net anI1, Net anI2, Net anI3, Net anO)
    {
        super(Family.X4KE,aiRowOffset, aiColOffset,alocstr);
        setPrimitive(true);
        setName(aname);
        // The site is kept only for F, G or H in either case; anything else, or null, clears it,
        // and getMapType then falls back to FMAP.
        if(alocstr == null)
                getPlaceInfo().setLocstr(null);
        else if(alocstr.equals("f") || alocstr.equals(SITE_F))
                getPlaceInfo().setLocstr(SITE_F);
        else if(alocstr.equals("g") || alocstr.equals(SITE_G))
                getPlaceInfo().setLocstr(SITE_G);
        else if(alocstr.equals("h") || alocstr.equals(SITE_H))
        {
            // H is kept only when no net feeds I3, so an instance with an I3 net is never placed
            // at H.
            if(anI3 == null)
                 getPlaceInfo().setLocstr(SITE_H);
             else
                 getPlaceInfo().setLocstr(null);
        }
        else
                getPlaceInfo().setLocstr(null);
        setEQN(aeqn);
        addPort(P_I0,0,1,anI0,true);
        addPort(P_I1,0,1,anI1,true);
        addPort(P_I2,0,1,anI2,true);
        addPort(P_I3,0,1,anI3,true);
        addPort(P_O,1,1,anO,true);
        makeArrays();
        // Runs after the ports are added because it enumerates them; the message it returns is not
        // used here, and connectionCheck is the path that reports it.
        checkEQN();
        postfixStack(eqn);
    }
    public Sim simClone(Net nets[])
    {
      // Net order is I0, I1, I2, I3, O, matching the constructor; the stored site goes through the
      // same normalization, so an H site is dropped if nets[3] is non-null.
      EQN eqn=
              new EQN(getName(),getPlaceInfo().getRowOffset(),
                      getPlaceInfo().getColOffset(),
                      getPlaceInfo().getLocstr(),
                      getEQN(),
                      nets[0],nets[1],nets[2],nets[3],nets[4]);
      return eqn;
    }
    public String getRLOCstring(int portnum)
    {
        String locstr;
        // Port 0 yields the placement attribute. An H site is cleared for the duration of the
        // call, so the RLOC text is built as if no site were set, and it is restored before
        // returning.
        if(portnum == 0)
        {
            locstr=getPlaceInfo().getLocstr();
            if(locstr != null && locstr.equals(SITE_H))
            {
                getPlaceInfo().setLocstr(null);
                String rlocstr=getPlaceInfo().getRLOCstring(portnum);
                getPlaceInfo().setLocstr(SITE_H);
                return rlocstr;
            }
            return getPlaceInfo().getRLOCstring(portnum);
        }
        // Port 2 appends a comma and the raw equation in double quotes to that port's RLOC text;
        // String.valueOf turns a null RLOC into the text null. Every other port number yields
        // null.
        if(portnum == 2) //return eqn
           return new StringBuffer(String.valueOf(getPlaceInfo().getRLOCstring(portnum))).
            append(", \"").append(eqn).append("\"").toString();
        return null;
    }
    public String getAssignString(Netlist netlist)
    {
       // Produces EQN=(...), ASSIGN= followed by the map name, with the equation in XNF form and
       // the inputs named I0 to I3.
       return new StringBuffer("EQN=").
           append(getXNFEQN(netlist)).append(", ASSIGN=").
           append(getMapName()).toString();

    }
    public String getMapName()
    {
        // Hierarchical name with the map type in angle brackets, e.g. gat1<FMAP> for an instance
        // whose hierarchical name is gat1.
        return new StringBuffer(String.valueOf(getHierName())).append("<").
            append(getMapType()).append(">").toString();
    }
    public String getMapType()
    {
        // Only an H site gives HMAP; F, G and no site all give FMAP.
        String locstr=getPlaceInfo().getLocstr();
        if(locstr == null)
            return "FMAP"; // forcibly generate FMAP.
        else if(locstr.equals(SITE_F) || locstr.equals(SITE_G))
            return "FMAP";
        else
            return "HMAP";
    }
    public String getMapPortName(String anEQNportName)
    {
        if(anEQNportName == null)
        {
            System.out.println("ERROR");
            return null;
        }
        // Shifts the zero-based EQN input names to one-based map names, so I0 becomes I1 and I3
        // becomes I4, while O stays O. Either case is accepted; null or any other name prints
        // ERROR and returns null.
        if(anEQNportName.equals("i0") || anEQNportName.equals("I0"))
            return "I1";
        else if(anEQNportName.equals("i1") || anEQNportName.equals("I1"))
            return "I2";
        else if(anEQNportName.equals("i2") || anEQNportName.equals("I2"))
            return "I3";
        else if(anEQNportName.equals("i3") || anEQNportName.equals("I3"))
            return "I4";
        else if(anEQNportName.equals("o") || anEQNportName.equals("O"))
            return "O";
        else
        {
            System.out.println("ERROR");
            return null;
        }
    }
    private void initPortNets()
    {
        Port port;
        String name;
        // Sized by the port count; the slots I_I0 to I_O correspond to the five ports added in the
        // constructor.
        portNets=new Net[getNumPorts()];
        Enumeration e=portElements();
        while(e.hasMoreElements())
        {
            port=(Port)e.nextElement();
            name=port.getName();
            // == compares references, so a port matches only when its name is the very String
            // constant that was passed to addPort.
            if(name == P_I0)
                portNets[I_I0]=port.getExternNet();
            else if(name == P_I1)
                portNets[I_I1]=port.getExternNet();
            else if(name == P_I2)
                portNets[I_I2]=port.getExternNet();
            else if(name == P_I3)
                portNets[I_I3]=port.getExternNet();
            else if(name == P_O)
                portNets[I_O]=port.getExternNet();
        }
    }
    public void singleStep(int delay)
    {
        // The net cache is built once and reused on every later step.
        if(portNets == null)
            initPortNets();
        int num=evalStack.length;
        // Sized to the token count, which bounds how many values can be pending at once.
        SignalVal sval[]=new SignalVal[num];
        int svalIndex=0;
        // Reading evalStack from the end replays the postfix order. Letters push their input net's
        // current value, ~ replaces the top value with its inverse, and *, + and @ pop two values
        // and push their AND, OR or XOR. For ~a*b, evalStack is *b~a: a is pushed and inverted, b
        // is pushed, then the AND combines them.
        for(int i=num-1; i >= 0; --i)
        {
            if(evalStack[i] == 'a')
            {
                sval[svalIndex]=portNets[I_I0].getSignalVal();
                svalIndex++;
            }
            else if(evalStack[i] == 'b')
            {
                sval[svalIndex]=portNets[I_I1].getSignalVal();
                svalIndex++;
            }
            else if(evalStack[i] == 'c')
            {
                sval[svalIndex]=portNets[I_I2].getSignalVal();
                svalIndex++;
            }
            else if(evalStack[i] == 'd')
            {
                sval[svalIndex]=portNets[I_I3].getSignalVal();
                svalIndex++;
            }
            else if(evalStack[i] == '~')
            {
                // The result goes into a new one-bit value rather than into the one read from a
                // net.
                SignalVal sv=new SignalVal(1);
                sv.BitASSIGN(sval[svalIndex-1]);
                sv.BitNOT();
                sval[svalIndex-1]=sv;
            }
            else if(evalStack[i] == '*')
            {
                SignalVal sv=new SignalVal(1);
                // Pops the top operand, then the one below it, and writes the result where the
                // lower one was, so the stack shrinks by one.
                svalIndex--;
                sv.BitASSIGN(sval[svalIndex]);
                svalIndex--;
                sv.BitAND(sval[svalIndex]);
                sval[svalIndex]=sv;
                svalIndex++;
            }
            else if(evalStack[i] == '+')
            {
                SignalVal sv=new SignalVal(1);
                svalIndex--;
                sv.BitASSIGN(sval[svalIndex]);
                svalIndex--;
                sv.BitOR(sval[svalIndex]);
                sval[svalIndex]=sv;
                svalIndex++;
            }
            else if(evalStack[i] == '@')
            {
                SignalVal sv=new SignalVal(1);
                svalIndex--;
                sv.BitASSIGN(sval[svalIndex]);
                svalIndex--;
                sv.BitXOR(sval[svalIndex]);
                sval[svalIndex]=sv;
                svalIndex++;
            }
        }
        // After a well-formed expression exactly one value remains; its bit drives O, which is
        // then propagated.
        portNets[I_O].setSignalBitVal(sval[svalIndex-1].getBitVal());

        portNets[I_O].propagateSignal();
    }
    void postfixStack(String attrvalue)
    {
        // Shunting-yard conversion to postfix. ~ binds tightest, then *, then + and @ at an equal
        // level, and operators of equal level group from the left. Variables go straight to the
        // output, while operators wait on the stack until a weaker or equal operator, a ')' or the
        // end of input arrives. For example, a+b*c becomes abc*+, while (a+b)*c becomes ab+c*.
        int eqnlen = attrvalue.length();    // length of equation
        // make it a char array
        char[] eqnchar = new char[eqnlen];
        attrvalue.getChars(0,eqnlen,eqnchar,0);

        // operator stack
        char[] stack = new char[eqnlen+1];
        // allocate space to hold output
        char[] str = new char[eqnlen+1];
        int j = 0;      // stack index
        int k = 0;      // output index
        // put end-of-line on stack
        stack[j++] = '-';
        char topchar;

        // A ')' with no matching '(' stops at the sentinel and is dropped; checkEQN reports it.
        // The catch only prints a message, and evalStack keeps its earlier value, which is null
        // when called from the constructor.
        try
        {
            // Characters outside a to d and the operator set, such as whitespace, match no branch
            // and are skipped.
            for(int i=0; i<eqnlen; i++)
            {
                // if eqn char is open paren put on stack
                if(eqnchar[i] == '(')
                    stack[j++] = eqnchar[i];
                // put single var names onto str
                else if(eqnchar[i] == 'a' ||
                        eqnchar[i] == 'b' ||
                        eqnchar[i] == 'c' ||
                        eqnchar[i] == 'd')
                    str[k++] = eqnchar[i];
                // put not operator on stack
                else if(eqnchar[i] == '~') //not
                    stack[j++] = eqnchar[i];
                // deal with or, xor operators
                else if(eqnchar[i] == '+' || eqnchar[i] == '@')
                {
                    topchar = stack[j-1];
                    // pop stack to str as long as operators on stack are of
                    // equal or higher precedence
                    while(topchar == '~' ||
                          topchar == '*' ||
                          topchar == '+' ||
                          topchar == '@')
                    {
                        str[k++]=topchar;
                        j--;
                        topchar = stack[j-1];
                    }
                    // push current operator to take its place
                    stack[j++] = eqnchar[i];
                }
                // deal with and operator
                else if(eqnchar[i] == '*')
                {
                    topchar = stack[j-1];
                    // pop stack to str if top op is not or or xor
                    while(topchar == '~' ||
                          topchar == '*')
                    {
                        str[k++]=topchar;
                        j--;
                        topchar = stack[j-1];
                    }
                    // place current operator on stack
                    stack[j++] = eqnchar[i];
                }
                // deal with close paren
                else if(eqnchar[i] == ')')
                {
                    // pop operators onto str until the matching open paren
                    j--;
                    char openp = stack[j];
                    // Stopping at '(' leaves j on its slot, so the next push overwrites it and the
                    // parenthesis is discarded; for ~(a+b) the output is ab+~.
                    while(openp != '(' && openp != '-')
                    {
                        str[k++]=openp;
                        j--;
                        openp = stack[j];
                    }
                    // the sentinel stays on the stack
                    if(openp == '-')
                        j++;
                }
            } // when input equation is processed
            // pop the remaining operators onto str; everything on the
            // stack except the end-of-line '-' is an operator
            j--;
            // Stops above index 0, so the sentinel is never emitted.
            while(j > 0)
            {
                str[k++]=stack[j];
                j--;
            }
            // str is postfix string of equation; store it reversed
            char[] str2=new char[k];
            // singleStep reads the result from the end, and getXNFEQN hands this reversed form to
            // BoolTree as it is.
            for(int i = 0 ; i < k ; i++)
            {
                char c = str[k-i-1];
                str2[i]=c;
            }
            evalStack = str2;
        }
        catch (Exception e)
            { System.out.println("Error in expression"); }
    }

    //These are the EQN Interface functions
    public String getEQN()
    {
        return eqn;
    }
    public void setEQN(String anEQN)
    {
        eqn=anEQN;
    }
    public String getXNFEQN(Netlist netlist)
    {
        // Starts from the reversed postfix tokens; inputs tied to power are replaced by '1' or '0'
        // before pruning.
        String xnfstr=new String(evalStack);
        Port port;
        PortEnumerator pEnum=new PortEnumerator(this);
        char V;
        while(pEnum.hasMoreElements())
        {
            port=(Port)pEnum.nextElement();
            // Only ports that have a net which the netlist reports as tied to power are
            // substituted; HI gives '1', and any other power connection gives '0'.
            if(!port.hasExternNet() || !netlist.isConnectedtoPower(port))
                continue;
            if(netlist.isConnectedtoHI(port))
                V='1';
            else
                V='0';
            // String.replace swaps every occurrence of the letter, so an input used twice becomes
            // a constant in both places.
            if(port.getName() == P_I0)
                xnfstr=xnfstr.replace('a',(char)V);
            else if(port.getName() == P_I1)
                xnfstr=xnfstr.replace('b',(char)V);
            else if(port.getName() == P_I2)
                xnfstr=xnfstr.replace('c',(char)V);
            else if(port.getName() == P_I3)
                xnfstr=xnfstr.replace('d',(char)V);
        }
        //prune off expressions with constant inputs
        BoolTree bt=new BoolTree(xnfstr.toCharArray());
        bt.prune();
        xnfstr = bt.toString();
        // Rewrites the pruned text inside parentheses, dropping spaces and renaming the letters a
        // to d to I0 to I3.
        StringBuffer str=new StringBuffer();
        str.append('(');
        char[] eqnchar = xnfstr.toCharArray();
        for(int i=0;i < eqnchar.length;i++)
        {
            if(eqnchar[i] == ' ')
                    continue;
            if(eqnchar[i] == 'a')
                    str.append("I0");
            else if(eqnchar[i] == 'b')
                    str.append("I1");
            else if(eqnchar[i] == 'c')
                    str.append("I2");
            else if(eqnchar[i] == 'd')
                    str.append("I3");
            else
                    str.append(eqnchar[i]);
        }
        str.append(')');
        return str.toString();
    }
    /**
     * Returns null when the equation passes, otherwise a message. Only a..d, ( ) ~ * @ + and
     * whitespace are allowed, and parentheses must balance.
     */
    public String checkEQN()
    {
        // A null equation gives a message rather than an exception.
        if(eqn == null)
            return "Null EQN";
        char ch;
        boolean a,b,c,d;
        a=b=c=d=false;
        // depth counts open parentheses, and a ')' that would take it below zero fails at once;
        // for example, )a( fails on its first character even though the counts match.
        int depth=0;
        for(int i=0; i < eqn.length(); i++)
        {
            ch=eqn.charAt(i);
            if(ch == '(')
                depth++;
            else if(ch == ')' && --depth < 0)
                return "Unbalanced parentheses in EQN string";
            // Records which inputs the equation uses, so only those must be connected.
            if(ch == 'a') 
                a=true;
            else if(ch == 'b')
                b=true;
            else if(ch == 'c')
                c=true;
            else if(ch == 'd')
                d=true;
            else if(ch != '(' && ch != ')' && ch != '~' && ch != '*' &&
                    ch != '@' && ch != '+' && ch != ' ' &&
                    ch != '\t' && ch != '\r' && ch != '\n')
                return new StringBuffer("Illegal character in EQN string:").
                    append(ch).toString();
        }
        if(depth != 0)
            return "Unbalanced parentheses in EQN string";
        String rstr;
        Port p;
        //get the ports and check here        
        PortEnumerator pEnum=new PortEnumerator(this);
        // Any used input without a net fails, and O must always have a net; unused inputs may be
        // left open.
        while(pEnum.hasMoreElements())
        {
            p=(Port)pEnum.nextElement();
            rstr=p.getName();
            if((rstr == P_I0 && a && !p.hasExternNet()) ||
               (rstr == P_I1 && b && !p.hasExternNet()) ||
               (rstr == P_I2 && c && !p.hasExternNet()) ||
               (rstr == P_I3 && d && !p.hasExternNet()))
                return "Unconnected input port";
            if(rstr == P_O && !p.hasExternNet())
                return "Unconnected output port";
        }
        return null;
    }
    public void connectionCheck()
    {
        // A failed check becomes an error message ending with a colon and the hierarchical name,
        // and it counts one DRC error.
        String stat=checkEQN();
        if(stat != null)
        {
            MessageManager.errorMsg(new StringBuffer(stat).append(":").
                                    append(getHierName()).toString());
            SimDrc.errors++;
        }
    }

    /**
     * Exercises one instance at site F: the equation comes from the only argument, or is a+b when
     * there is none. Inputs a and c are set to 3 (HI) and b and d to 0 (LO), and the nets are
     * printed before and after one step.
     */
    public static void main(String args[])
    {
        Net a=new Net("a",null);
        Net b=new Net("b",null);
        Net c=new Net("c",null);
        Net d=new Net("d",null);
        Net o=new Net("o",null);
        EQN eqn;
        if(args.length != 1)//really just a test
            eqn=new EQN("gat1",0,0,"f","a+b",a,b,c,d,o);
        else
            eqn=new EQN("gat1",0,0,"f",args[0],a,b,c,d,o);

        a.setSignalBitVal(3);
        b.setSignalBitVal(0);
        c.setSignalBitVal(3);
        d.setSignalBitVal(0);

        System.out.println(new StringBuffer("a: ").
                           append(a.getSignalBitStringVal()).toString());
        System.out.println(new StringBuffer("b: ").
                           append(b.getSignalBitStringVal()).toString());
        System.out.println(new StringBuffer("c: ").
                           append(c.getSignalBitStringVal()).toString());
        System.out.println(new StringBuffer("d: ").
                           append(d.getSignalBitStringVal()).toString());
        System.out.println(new StringBuffer("o: ").
                           append(o.getSignalBitStringVal()).toString());
        eqn.singleStep(0);
        System.out.println(new StringBuffer("After 1 step, o: ").
                           append(o.getSignalBitStringVal()).toString());
        Output netlist=new Output();
        netlist.doXNF(eqn,true);
        // XNF output is written for the instance and again for a clone on the same nets, passed in
        // I0, I1, I2, I3, O order.
        Net nets[]=new Net[5];
        nets[0]=a;
        nets[1]=b;
        nets[2]=c;
        nets[3]=d;
        nets[4]=o;
        netlist.doXNF(eqn.simClone(nets),true);
    }
}
