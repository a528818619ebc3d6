// output of CoreGen module generator
// Behavioral model of the registered adder: on a rising clock with ce high,
// s takes a + b + ci, the operands widened by one bit (sign-extended when
// signed); clr clears s at once.
module refadder (a, b, c, ce, ci, clr, s);
  input [4-1:0] a;
  input [4-1:0] b;
  input c, ce, ci, clr;
  output [4:0] s;
  reg [4:0] s;
  wire [4:0] ea = (1) ? {a[4-1], a} : {1'b0, a};
  wire [4:0] eb = (1) ? {b[4-1], b} : {1'b0, b};

  always @(posedge c or posedge clr)
    if (clr)
      s <= 0;
    else if (ce)
      s <= ea + eb + ci;
endmodule
