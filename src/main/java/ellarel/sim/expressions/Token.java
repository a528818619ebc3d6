package ellarel.sim.expressions;

import ellarel.sim.base.ParametricSim;

/**
 * Operand token holding a variable name and, once verified,
 * the type of its parameter value.
 */
class Token {
    boolean isVariable;
    String name;
    /**
     * Stays null until verifyTokenParam runs, and again when the parameter's value has an unlisted
     * type.
     */
    Class type;

    public Token(String variableName, boolean isVariable) {
        this.name = variableName;
        this.isVariable = isVariable;
    }

    /**
     * Builds a non-variable token with a null name.
     */
    public Token() {
        this.name = null;
        this.isVariable = false;
    }

    /*
     * Accessor for isVariable
     */
    public boolean isVariable() {
        return isVariable;
    }

    /*
     * Accessor for variable.
     */
    public String getName() {
        return name;
    }

     /*
     * Accessor for type. Valid after calling verifyTokenParam()
     */
    public Class getType() {
        return type;
    }

    /**
     * Debugging string.
     */
    public String toString() {
        return new StringBuffer("Variable:").append(name).append(";").toString();
    }

    /**
     * Look up the current value of this token's parameter.
     */
    public Object getValueObject(ParametricSim parent) throws Exception {
        // Looks the value up on every call; nothing is cached in the token.
        Object paramObj = parent.getParamObject(name);
        return paramObj;
    }

    /**
     * Determine if token param is of legal type within the expression.
     */
    void verifyTokenParam(ParametricSim parent) {
        // Maps the boxed parameter value to its primitive class, with String marked by Void.TYPE.
        // A null or any other type gives null. If the lookup throws, the error is printed and type
        // keeps its earlier value.
        try {
            Object paramObj = parent.getParamObject(name);
            if (paramObj instanceof Integer) {
                this.type = Integer.TYPE;
            } else if (paramObj instanceof String) {
                this.type = Void.TYPE;
            } else if (paramObj instanceof Double) {
                this.type = Double.TYPE;
            } else if (paramObj instanceof Float) {
                this.type = Float.TYPE;
            } else if (paramObj instanceof Boolean) {
                this.type = Boolean.TYPE;
            } else {
                this.type = null;
            }
        } catch (Exception e) {
            System.out.println("token.java" + e.toString());
        }
    }
}
